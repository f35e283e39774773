/*
 * Runtime annotation on types or fields that names a class for them, plus a nullSafe flag that
 * defaults to true.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public
@interface SerializedWith {
  Class<?> value();

  boolean nullSafe() default true;
}
