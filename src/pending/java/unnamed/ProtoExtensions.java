/*
 * Declares protobuf-lite extensions that attach extra fields to a set of message types and
 * registers them all in one call. Each extension names the message it extends, a field number, a
 * wire type and a Java type. Most of them add a repeated list of EntryProto messages under field
 * 150. A parser decodes these fields as their typed values only if its ExtensionRegistryLite went
 * through registerAllExtensions.
 */
package unnamed;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.WireFormat;

public final class ProtoExtensions {

  /**
   * Singular int32 at field 151 with default 0; the message-default argument is null because the
   * value is a scalar, not a message.
   */
  public static final GeneratedMessageLite.GeneratedExtension<NumberProto, Integer> numberExtension =
      GeneratedMessageLite.newSingularGeneratedExtension(
          NumberProto.getDefaultInstance(),
          0,
          null,
          null,
          151,
          WireFormat.FieldType.INT32,
          Integer.class);

  /**
   * Repeated, non-packed EntryProto messages at field 150; the null argument is the enum value
   * map, which only enum fields need.
   */
  public static final GeneratedMessageLite.GeneratedExtension<TypeProto, List<EntryProto>> typeExtension =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
          TypeProto.getDefaultInstance(),
          EntryProto.getDefaultInstance(),
          null,
          150,
          WireFormat.FieldType.MESSAGE,
          false,
          EntryProto.class);

  /**
   * Field 150 again: extension numbers only need to be unique within one containing type, so each
   * message type can use 150 for its list.
   */
  public static final GeneratedMessageLite.GeneratedExtension<ConstructorProto, List<EntryProto>> constructorExtension =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
          ConstructorProto.getDefaultInstance(),
          EntryProto.getDefaultInstance(),
          null,
          150,
          WireFormat.FieldType.MESSAGE,
          false,
          EntryProto.class);

  public static final GeneratedMessageLite.GeneratedExtension<FunctionProto, List<EntryProto>> functionExtension =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
          FunctionProto.getDefaultInstance(),
          EntryProto.getDefaultInstance(),
          null,
          150,
          WireFormat.FieldType.MESSAGE,
          false,
          EntryProto.class);

  public static final GeneratedMessageLite.GeneratedExtension<PropertyProto, List<EntryProto>> propertyExtension =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
          PropertyProto.getDefaultInstance(),
          EntryProto.getDefaultInstance(),
          null,
          150,
          WireFormat.FieldType.MESSAGE,
          false,
          EntryProto.class);

  /**
   * PropertyProto carries four extensions, at 150, 151, 152 and 153, so a new extension on this
   * type must pick a different number.
   */
  public static final GeneratedMessageLite.GeneratedExtension<PropertyProto, List<EntryProto>> propertyGetterExtension =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
          PropertyProto.getDefaultInstance(),
          EntryProto.getDefaultInstance(),
          null,
          152,
          WireFormat.FieldType.MESSAGE,
          false,
          EntryProto.class);

  public static final GeneratedMessageLite.GeneratedExtension<PropertyProto, List<EntryProto>> propertySetterExtension =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
          PropertyProto.getDefaultInstance(),
          EntryProto.getDefaultInstance(),
          null,
          153,
          WireFormat.FieldType.MESSAGE,
          false,
          EntryProto.class);

  /**
   * Singular message at field 151 whose default is the empty Argument.Value instance, so reading
   * it when absent yields that instance rather than null.
   */
  public static final GeneratedMessageLite.GeneratedExtension<PropertyProto, EntryProto.Argument.Value> compileTimeValueExtension =
      GeneratedMessageLite.newSingularGeneratedExtension(
          PropertyProto.getDefaultInstance(),
          EntryProto.Argument.Value.getDefaultInstance(),
          EntryProto.Argument.Value.getDefaultInstance(),
          null,
          151,
          WireFormat.FieldType.MESSAGE,
          EntryProto.Argument.Value.class);

  public static final GeneratedMessageLite.GeneratedExtension<TypeAliasProto, List<EntryProto>> typeAliasExtension =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
          TypeAliasProto.getDefaultInstance(),
          EntryProto.getDefaultInstance(),
          null,
          150,
          WireFormat.FieldType.MESSAGE,
          false,
          EntryProto.class);

  public static final GeneratedMessageLite.GeneratedExtension<EnumEntryProto, List<EntryProto>> enumEntryExtension =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
          EnumEntryProto.getDefaultInstance(),
          EntryProto.getDefaultInstance(),
          null,
          150,
          WireFormat.FieldType.MESSAGE,
          false,
          EntryProto.class);

  public static final GeneratedMessageLite.GeneratedExtension<PackageProto, List<EntryProto>> packageExtension =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
          PackageProto.getDefaultInstance(),
          EntryProto.getDefaultInstance(),
          null,
          150,
          WireFormat.FieldType.MESSAGE,
          false,
          EntryProto.class);

  public static final GeneratedMessageLite.GeneratedExtension<TypeParameterProto, List<EntryProto>> typeParameterExtension =
      GeneratedMessageLite.newRepeatedGeneratedExtension(
          TypeParameterProto.getDefaultInstance(),
          EntryProto.getDefaultInstance(),
          null,
          150,
          WireFormat.FieldType.MESSAGE,
          false,
          EntryProto.class);

  /**
   * Adds all twelve extensions. Call this on the registry before parsing, since extensions missing
   * from the registry aren't decoded as their typed values.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry
  ) {
    registry.add(numberExtension);
    registry.add(typeExtension);
    registry.add(constructorExtension);
    registry.add(functionExtension);
    registry.add(propertyExtension);
    registry.add(propertyGetterExtension);
    registry.add(propertySetterExtension);
    registry.add(compileTimeValueExtension);
    registry.add(typeAliasExtension);
    registry.add(enumEntryExtension);
    registry.add(packageExtension);
    registry.add(typeParameterExtension);
  }
}
