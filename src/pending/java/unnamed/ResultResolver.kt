package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor

abstract class ResultResolver {

    abstract val candidates: List<ResultMatcher>

    // The first candidate that matches decides the result; otherwise the idle state is returned.
    fun resolve(functionDescriptor: FunctionDescriptor): ResultState {
        for (v in candidates) {
            if (v.matches(functionDescriptor)) {
                return v.resolve(functionDescriptor)
            }
        }
        // An empty candidate list always falls through to the idle state.
        return ResultState.IdleState
    }
}
