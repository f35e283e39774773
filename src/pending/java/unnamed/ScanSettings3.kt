package unnamed

interface ScanSettings3 {
    fun resolveOption(option: KotlinType): KotlinType

    val isEnabled: Boolean
}
