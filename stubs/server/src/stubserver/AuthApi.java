// Stand-in for the parking app's server (see ApiServer): OAuth tokens (public, password, Google
// sign-in, refresh) and token info.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.ApiServer.ApiException;
import stubserver.ApiServer.Request;
import stubserver.ApiServer.Response;

final class AuthApi {
    private final ApiServer api;

    AuthApi(ApiServer api) {
        this.api = api;
    }

    void register() {
        api.route("POST", "/v4/oauth/public_token", request -> {
            request.required("client_id");
            return Response.created(api.issueToken(null, false));
        });
        api.route("GET", "/v4/oauth/token/info", this::info);
        api.route("POST", "/v4/oauth/token", this::token);
    }

    private Response info(Request request) throws ApiException {
        Store.Token token = api.store().tokens.get(request.bearer == null ? "" : request.bearer);
        if (token == null || token.expiresAt < ApiServer.nowSeconds()) {
            throw new ApiException(401, "invalid_token", "The access token is invalid or expired");
        }
        JsonObject info = new JsonObject();
        if (token.accountId != null) {
            info.addProperty("resource_owner_id", String.valueOf(token.accountId));
        }
        JsonObject application = new JsonObject();
        application.addProperty("uid", "app");
        info.add("application", application);
        JsonArray scopes = new JsonArray();
        scopes.add("mobile");
        info.add("scopes", scopes);
        info.addProperty("expires_in_seconds", token.expiresAt - ApiServer.nowSeconds());
        info.addProperty("created_at", token.createdAt);
        return Response.ok(info);
    }

    private Response token(Request request) throws ApiException {
        String grantType = request.string("grant_type");
        if (request.string("google_id_token") != null) {
            return google(request);
        }
        if ("refresh_token".equals(grantType)) {
            Long accountId = api.store().refreshTokens.remove(request.required("refresh_token"));
            if (accountId == null) {
                throw new ApiException(401, "invalid_grant", "The refresh token is invalid");
            }
            return Response.ok(api.issueToken(accountId, true));
        }
        if ("password".equals(grantType)) {
            Store.Account account = api.store().accountByEmail(request.required("customer_email"));
            if (account == null || account.password == null
                    || !account.password.equals(request.string("customer_password"))) {
                throw new ApiException(401, "invalid_grant", "The e-mail or password is incorrect");
            }
            return Response.ok(api.issueToken(account.id, true));
        }
        throw new ApiException(400, "unsupported_grant_type", "Unsupported grant type: " + grantType);
    }

    /** A Google ID token signs in the account of its e-mail, creating it on first use. */
    private Response google(Request request) throws ApiException {
        String email = request.required("customer_email");
        Store.Account account = api.store().accountByEmail(email);
        if (account == null) {
            account = new Store.Account();
            account.id = ApiServer.IDS.incrementAndGet();
            account.email = email;
            account.firstName = request.string("first_name") == null ? "" : request.string("first_name");
            account.lastName = request.string("last_name") == null ? "" : request.string("last_name");
            account.password = null;
            api.store().accounts.put(account.id, account);
        }
        return Response.ok(api.issueToken(account.id, true));
    }
}
