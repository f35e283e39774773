/*
 * Converts between a JSON object with eight snake_case keys and a Display, using Moshi. One
 * DisplayStatus adapter, obtained with the DisplayStatusQualifier annotation, decodes and encodes
 * every field. fromJson gathers each value into a local and records in mask0 whether pass_value
 * and customer_name appeared. It then calls the Display constructor directly or, if either is
 * absent, calls the synthetic defaults constructor through reflection and caches it in
 * constructorRef. toJson writes all eight keys in the same order.
 */
package com.ixlarix.android.sdk.validation

import com.ixlarix.android.sdk.internal.adapters.DisplayStatusQualifier
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DisplayJsonAdapter(moshi: Moshi): JsonAdapter<Display>() {
  /**
   * The position of each name here is the index selectName returns, so it must stay in step with
   * the when branches 0 to 7 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("scan_code", "pass_number",
      "pricing_codes", "license_plate", "pass_value", "gate_button", "print_instructions",
      "customer_name")

  /**
   * Types.getFieldJsonQualifierAnnotations reads the qualifier from this field by its name, so the
   * annotation and the quoted field name must stay in place for moshi.adapter to get the qualified
   * adapter.
   */
  @field:DisplayStatusQualifier
  private val displayStatusAtDisplayStatusQualifierAdapter: JsonAdapter<DisplayStatus> =
      moshi.adapter(DisplayStatus::class.java, Types.getFieldJsonQualifierAnnotations(javaClass,
      "displayStatusAtDisplayStatusQualifierAdapter"), "scanCode")

  /**
   * Volatile makes a constructor cached by one thread visible to others; a race only repeats the
   * same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Display>? = null

  override fun fromJson(reader: JsonReader): Display {
    var scanCode: DisplayStatus? = null
    var passNumber: DisplayStatus? = null
    var pricingCodes: DisplayStatus? = null
    var licensePlate: DisplayStatus? = null
    var passValue: DisplayStatus? = null
    var gateButton: DisplayStatus? = null
    var printInstructions: DisplayStatus? = null
    var customerName: DisplayStatus? = null
    // Starts as all ones; a set bit marks a parameter left to its default. Bit 4 is passValue and
    // bit 7 is customerName, so if both keys are read the mask becomes 0xffffffff and not 0x10 and
    // not 0x80 = 0xffffff6f.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here with unexpectedNull rather than being stored, so a null
        // local later means the key was absent.
        0 -> scanCode = displayStatusAtDisplayStatusQualifierAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("scanCode", "scan_code", reader)
        1 -> passNumber = displayStatusAtDisplayStatusQualifierAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("passNumber", "pass_number", reader)
        2 -> pricingCodes = displayStatusAtDisplayStatusQualifierAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("pricingCodes", "pricing_codes", reader)
        3 -> licensePlate = displayStatusAtDisplayStatusQualifierAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("licensePlate", "license_plate", reader)
        4 -> {
          passValue = displayStatusAtDisplayStatusQualifierAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("passValue", "pass_value", reader)
          // Clears bit 4 (0x10), the constructor position of passValue.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> gateButton = displayStatusAtDisplayStatusQualifierAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("gateButton", "gate_button", reader)
        6 -> printInstructions = displayStatusAtDisplayStatusQualifierAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("printInstructions", "print_instructions", reader)
        7 -> {
          customerName = displayStatusAtDisplayStatusQualifierAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("customerName", "customer_name", reader)
          // Clears bit 7 (0x80), the constructor position of customerName.
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the unknown key's value, so the loop resumes at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only true when both pass_value and customer_name were read; with only pass_value present the
    // mask is 0xffffffef and the reflective branch runs.
    if (mask0 == 0xffffff6f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return Display(
          scanCode = scanCode ?: throw Util.missingProperty("scanCode", "scan_code", reader),
          passNumber = passNumber ?: throw Util.missingProperty("passNumber", "pass_number", reader),
          pricingCodes = pricingCodes ?: throw Util.missingProperty("pricingCodes", "pricing_codes",
              reader),
          licensePlate = licensePlate ?: throw Util.missingProperty("licensePlate", "license_plate",
              reader),
          passValue = passValue as DisplayStatus,
          gateButton = gateButton ?: throw Util.missingProperty("gateButton", "gate_button", reader),
          printInstructions = printInstructions ?: throw Util.missingProperty("printInstructions",
              "print_instructions", reader),
          customerName = customerName as DisplayStatus
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Display> = this.constructorRef ?: Display::class.java.getDeclaredConstructor(DisplayStatus::class.java, DisplayStatus::class.java,
          DisplayStatus::class.java, DisplayStatus::class.java, DisplayStatus::class.java,
          DisplayStatus::class.java, DisplayStatus::class.java, DisplayStatus::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Stores the looked-up constructor so later calls skip getDeclaredConstructor.
        this.constructorRef = it }
      // Absent required keys still throw missingProperty; passValue and customerName may be null
      // here and the mask tells the constructor to use their defaults, while the final null fills
      // the DEFAULT_CONSTRUCTOR_MARKER parameter.
      return localConstructor.newInstance(
          scanCode ?: throw Util.missingProperty("scanCode", "scan_code", reader),
          passNumber ?: throw Util.missingProperty("passNumber", "pass_number", reader),
          pricingCodes ?: throw Util.missingProperty("pricingCodes", "pricing_codes", reader),
          licensePlate ?: throw Util.missingProperty("licensePlate", "license_plate", reader),
          passValue,
          gateButton ?: throw Util.missingProperty("gateButton", "gate_button", reader),
          printInstructions ?: throw Util.missingProperty("printInstructions", "print_instructions",
              reader),
          customerName,
          mask0,         
          null
      )
    }
  }

  /**
   * A null value throws, since this adapter is not null-safe; otherwise all eight keys are always
   * written.
   */
  override fun toJson(writer: JsonWriter, value_: Display?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("scan_code")
    displayStatusAtDisplayStatusQualifierAdapter.toJson(writer, value_.scanCode)
    writer.name("pass_number")
    displayStatusAtDisplayStatusQualifierAdapter.toJson(writer, value_.passNumber)
    writer.name("pricing_codes")
    displayStatusAtDisplayStatusQualifierAdapter.toJson(writer, value_.pricingCodes)
    writer.name("license_plate")
    displayStatusAtDisplayStatusQualifierAdapter.toJson(writer, value_.licensePlate)
    writer.name("pass_value")
    displayStatusAtDisplayStatusQualifierAdapter.toJson(writer, value_.passValue)
    writer.name("gate_button")
    displayStatusAtDisplayStatusQualifierAdapter.toJson(writer, value_.gateButton)
    writer.name("print_instructions")
    displayStatusAtDisplayStatusQualifierAdapter.toJson(writer, value_.printInstructions)
    writer.name("customer_name")
    displayStatusAtDisplayStatusQualifierAdapter.toJson(writer, value_.customerName)
    writer.endObject()
  }

  /**
   * Gives a readable name in Moshi error messages and debugging.
   */
  override fun toString(): String {
    return buildString(29) {
      append("GeneratedJsonAdapter(").append("Display").append(')')
    }
  }
}
