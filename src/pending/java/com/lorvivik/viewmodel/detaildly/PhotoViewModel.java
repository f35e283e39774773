/*
 * Fills a detail screen from one JSON object: register binds the activity and model, then fills
 * the contact area and sets up the picture area. Contact fields come from JsonTool and
 * PageFormatter as Maybe values. Each present value is written into its TextView, and each absent
 * one hides that view. Address lines and an optional website link are added to the shared header
 * layout. Exceptions raised while filling are logged and handed to Check.failed.
 */
package com.lorvivik.viewmodel.detaildly;

import android.app.Activity;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvivik.R;
import com.lorvivik.billing3.IBillingService;
import com.lorvivik.util.JsonTool;
import com.lorvivik.viewmodel.BpViewModel;
import com.renleto.core.IOrgConfig;
import com.renleto.core.util.Check;
import com.renleto.core.util.Maybe;
import com.google.inject.Inject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoViewModel extends BpViewModel<JSONObject> {

   private static final String TAG = PhotoViewModel.class.getSimpleName();

   /**
    * Matches the literal word Website in the inflated website view, so Linkify turns that word
    * into the link.
    */
   private static final Pattern ptnSite = Pattern.compile("Website");
       
   private JsonTool jsonTool = new JsonTool();

   private PageFormatter fmtr = new PageFormatter();

   @Inject
   public PhotoViewModel(IOrgConfig org, IBillingService svc) {
      super(org, svc);
   }

   @Override
   public void register(Activity ctx, JSONObject model, Object...others) {
      // The varargs in others are not passed to the base class; only the activity and model are.
      super.register(ctx, model);
      try {
         initContactInfoArea(model);
         initPictureArea(model);
         
      } catch (Exception e) {
         // String concatenation turns a null exception message into the text null before logging.
         Log.e(TAG, "" + e.getMessage());
         Check.failed(e.getMessage());
      }
   }
   
   private void initContactInfoArea(JSONObject jsonObj) throws JSONException {
      addAddressLines(jsonObj);

      TextView txtNonVeh = (TextView)findViewById(R.id.ddp_txtNonVehAddr);
      Maybe<String> nvAddr = jsonTool.extractString("non_vehicle_address", jsonObj);
      nvAddr.accept(new Maybe.Visitor<String, Void>() {
         @Override public Void onSome(String x) {
            txtNonVeh.setText("(Non-Vehicle Address: "+x+")");
            return null;
         }
         @Override public Void onNothing() {
            txtNonVeh.setVisibility(View.GONE);
            return null;
         }
      });
      TextView txtCapacity = (TextView) findViewById(R.id.ddp_txtCapacity);
      Maybe<String> cap = jsonTool.extractString("capacity", jsonObj);
      cap.accept(new Maybe.Visitor<String, Void>() {
         @Override public Void onSome(String x) {
            txtCapacity.setText("Capacity: " + x);
            return null;
         }
         @Override public Void onNothing() {
            txtCapacity.setVisibility(View.GONE);
            return null;
         }
      });
      TextView txtOpenHours = (TextView) findViewById(R.id.ddp_txtOpenHours);
      Maybe<String> openHrs = fmtr.extractOpenHours(jsonObj);
      openHrs.accept(new Maybe.Visitor<String, View>() {
         @Override public View onSome(String x) {
            txtOpenHours.setText(Html.fromHtml(x));
            return null;
         }
         @Override public View onNothing() {
            txtOpenHours.setVisibility(View.GONE);
            return null;
         }
      });
      TextView txtPhone = (TextView)findViewById(R.id.ddp_txtPhone);
      Maybe<String> phone = jsonTool.extractString("phone_day", jsonObj);
      // Falls back to phone_mon only when phone_day is absent, which is detected by equality with
      // Maybe.nothing().
      if (phone.equals(Maybe.<String>nothing())) {
         phone = jsonTool.extractString("phone_mon", jsonObj);
      }
      phone.accept(new JsonTool.SetElseGone(txtPhone));
      // runs only when a phone number is present
      for (String s : phone) {
         // Linkify runs after SetElseGone has written the number, so it has text to scan.
         Linkify.addLinks(txtPhone, Linkify.PHONE_NUMBERS);
      }
      TextView txtSvcs = (TextView)findViewById(R.id.ddp_txtSvcSummary);
      Maybe<String> svcs = fmtr.extractTopAttributes(jsonObj);
      svcs.accept(new JsonTool.SetElseGone(txtSvcs));
      // Both conditions must hold. When site_link is present, getString can still throw
      // JSONException if the value is unusable, and register catches that.
      if (getOrgConfig().displaysGarageUrlInDetail() && jsonObj.has("site_link")) {
         final String siteLink = jsonObj.getString("site_link");
         LayoutInflater inf = getActivity().getLayoutInflater();
         ViewGroup vg = (ViewGroup)findViewById(R.id.ddp_layHeaderArea);
         inf.inflate(R.layout.vw_website, vg);
         // Inflating with a parent appends the new view at the end, so the last child is taken as
         // the website TextView.
         TextView txtWebsite = (TextView)vg.getChildAt(vg.getChildCount()-1);
         Linkify.addLinks(txtWebsite, ptnSite, "", null,
            new Linkify.TransformFilter() {
               @Override
               public String transformUrl(Matcher match, String url) {
                  // Every match maps to the same siteLink whatever text matched, and the empty
                  // scheme adds no prefix.
                  return siteLink;
               }
            }
         );
      }
   }
   
   private void addAddressLines(JSONObject jsonObj) throws JSONException {
      JSONArray as = jsonObj.optJSONArray("addresses");
      ViewGroup vg = (ViewGroup)findViewById(R.id.ddp_layHeaderArea);
      if (as != null) {
         LayoutInflater inf = getActivity().getLayoutInflater();
         // Walks the array backwards and inserts each line at index 0, so the lines end up in
         // array order ahead of the existing header children. For example, [A, B] inserts B, then
         // A before it, giving A, B.
         for (int i=as.length()-1; i >= 0; i--) {
            // Passing false leaves the view detached, so addView can place it at a chosen index.
            TextView vw = (TextView)inf.inflate(R.layout.vw_garage_detail_header_text, vg, false);
            JSONObject addr = as.getJSONObject(i);
            vw.setText(fmtr.extractAddressLine(addr));
            vg.addView(vw, 0);
         }
      }
   }

   private void initPictureArea(JSONObject model) {
      View img = findViewById(R.id.ddp_imgGaragePic);
      View txtNoPhoto = findViewById(R.id.ddp_txtNoPhoto);
      View loading = findViewById(R.id.ddp_pbLoading);

      // Only the presence of image_url is checked here, and no image is loaded. The progress view
      // is shown alongside the image view until something else changes it.
      if (model.has("image_url")) {
         img.setVisibility(View.VISIBLE);
         loading.setVisibility(View.VISIBLE);
         txtNoPhoto.setVisibility(View.GONE);
      } else {
         img.setVisibility(View.GONE);
         loading.setVisibility(View.GONE);
         txtNoPhoto.setVisibility(View.VISIBLE);
      }
   }

   /**
    * The onCompleted, onError and onNext callbacks take no action.
    */
   @Override public void onCompleted() {
   }

   @Override public void onError(Throwable error) {
   }

   @Override public void onNext(String event) {
   }
}
