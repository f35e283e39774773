/*
 * Maps each deployment stage to the cloud project identifier string it uses.
 */
package unnamed

enum class CloudEnvironment(val value: String) {
    DEVELOPMENT("us-central1-demo-project-development"),
    STAGING("us-central1-demo-project-staging"),
    PRODUCTION("us-central1-demo-project");
}
