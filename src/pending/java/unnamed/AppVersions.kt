package unnamed

private object AppVersions {
    @JvmStatic
    fun current(): Version = Version(1, 5, 21)
}
