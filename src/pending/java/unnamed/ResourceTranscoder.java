package unnamed;

/**
 * An interface for converting resource data in to a new resource type.
 *
 * @param <Z> The type of the resource to be transcoded.
 * @param <R> The type of the resource that will be returned by the transcoder.
 */
public interface ResourceTranscoder<Z, R> {

    /**
     * Converts toTranscode into a resource of type R using the given options.
     */
    Resource<R> transcode(
            Resource<Z> toTranscode,
            LoadOptions options);
}
