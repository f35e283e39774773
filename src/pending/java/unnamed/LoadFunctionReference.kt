package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor

// Reference to FunctionLoader.loadFunction, handed to the descriptor loader.
internal val LoadFunctionReference: (FunctionLoader, FunctionProto) -> SimpleFunctionDescriptor =
    FunctionLoader::loadFunction
