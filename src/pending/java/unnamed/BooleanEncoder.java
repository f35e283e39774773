/*
 * Singleton encoder whose a method casts the value to Boolean and the context to e_2, then hands
 * both to EncoderConfig.access$7300.
 */
package unnamed;

import java.io.IOException;

final class BooleanEncoder implements com.google.firebase.encoders.d_2 {
   /**
    * Built once when the class loads; getInstance always returns this same object.
    */
   private static final BooleanEncoder INSTANCE = new BooleanEncoder();

   private BooleanEncoder() {
   }

   public static com.google.firebase.encoders.d_2 getInstance() {
      return INSTANCE;
   }

   @Override
   public void a(Object value, Object context) throws IOException {
      EncoderConfig.access$7300((Boolean)value, (com.google.firebase.encoders.e_2)context);
   }
}
