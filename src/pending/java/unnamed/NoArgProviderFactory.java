/*
 * Provider that creates a new ProvidedObject on every get call; its shared instance sits in a
 * nested class that the JVM initializes on the first getInstance call.
 */
package unnamed;

public final class NoArgProviderFactory implements Provider2<ProvidedObject> {
   public static NoArgProviderFactory getInstance() {
      return NoArgProviderFactory.InstanceHolder.INSTANCE;
   }

   public static ProvidedObject provide() {
      return new ProvidedObject();
   }

   @Override
   public ProvidedObject get() {
      return provide();
   }

   private static final class InstanceHolder {
      private static final NoArgProviderFactory INSTANCE = new NoArgProviderFactory();
   }
}
