/*
 * Tries a list of image header parsers in order until one of them recognises an image's
 * orientation or type. Each public method wraps its source in a callback that runs one parser. The
 * private apply loops then stop at the first result other than "unknown". A file-descriptor source
 * is rewound before and after each parser. A stream source is marked once and reset after each
 * parser, so every parser reads from the same starting point.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import unnamed.BufferPool;
import unnamed.FileDescriptorRewinder;

public final class ParserListUtils {
    /**
     * Runs one parser and returns an orientation, with -1 meaning it could not tell.
     */
    private interface IntParserCallback {
        int applyParser(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    private interface TypeParserCallback {
        ImageHeaderParser.ImageType applyTypeParser(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * Each parser gets a new buffered stream over the rewound descriptor.
     */
    public static int getOrientation(List<ImageHeaderParser> list, final FileDescriptorRewinder rewinder, final BufferPool bufferPool) throws IOException {
        return applyIntParsers(list, new IntParserCallback() {
            @Override
            public int applyParser(ImageHeaderParser imageHeaderParser) throws IOException {
                InputStream inputStream = null;
                int orientation;
                try {
                    inputStream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), bufferPool);
                    orientation = imageHeaderParser.getOrientation(inputStream, bufferPool);
                } catch (Throwable th) {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException unused) {
                        }
                    }
                    // The descriptor is rewound on failure as well as on success, so the next
                    // caller starts at the beginning.
                    rewinder.rewindAndGet();
                    throw th;
                }
                try {
                    inputStream.close();
                } catch (IOException unused) {
                }
                rewinder.rewindAndGet();
                return orientation;
            }
        });
    }

    public static int getOrientationFromStream(List<ImageHeaderParser> list, InputStream inputStream, final BufferPool bufferPool) throws IOException {
        // A null stream gives -1 without any parser being consulted.
        if (inputStream == null) {
            return -1;
        }
        // mark and reset are needed to replay the bytes for each parser, so a stream without mark
        // support is wrapped in a buffered one.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, bufferPool);
        }
        // The mark stays valid for 5 MiB (5 × 1024 × 1024 bytes); a parser that reads further than
        // that before the reset can break the replay.
        inputStream.mark(5242880);
        final InputStream markedStream = inputStream;
        return applyIntParsers(list, new IntParserCallback() {
            @Override
            public int applyParser(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getOrientation(markedStream, bufferPool);
                } finally {
                    // The reset happens in finally, so even a parser that throws leaves the stream
                    // back at the mark.
                    markedStream.reset();
                }
            }
        });
    }

    /**
     * Returns the first result that is not -1; an empty list, or one where every parser returns
     * -1, yields -1. For parsers that return -1, 6 and 3, the loop stops at 6 and never calls the
     * third parser.
     */
    private static int applyIntParsers(List<ImageHeaderParser> list, IntParserCallback intParserCallback) throws IOException {
        int size = list.size();
        int i = -1;
        for (int index = 0; index < size; index++) {
            i = intParserCallback.applyParser(list.get(index));
            if (i != -1) {
                break;
            }
        }
        return i;
    }

    /**
     * Works like getOrientation, with type detection in place of orientation.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> list, final FileDescriptorRewinder rewinder, final BufferPool bufferPool) throws IOException {
        return applyTypeParsers(list, new TypeParserCallback() {
            @Override
            public ImageHeaderParser.ImageType applyTypeParser(ImageHeaderParser imageHeaderParser) throws IOException {
                InputStream inputStream = null;
                ImageHeaderParser.ImageType type;
                try {
                    inputStream = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), bufferPool);
                    type = imageHeaderParser.getType(inputStream);
                } catch (Throwable th) {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException unused) {
                        }
                    }
                    rewinder.rewindAndGet();
                    throw th;
                }
                try {
                    inputStream.close();
                } catch (IOException unused) {
                }
                rewinder.rewindAndGet();
                return type;
            }
        });
    }

    public static ImageHeaderParser.ImageType getTypeFromStream(List<ImageHeaderParser> list, InputStream inputStream, final BufferPool bufferPool) throws IOException {
        // A null stream is reported as UNKNOWN.
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, bufferPool);
        }
        inputStream.mark(5242880);
        final InputStream markedStream = inputStream;
        return applyTypeParsers(list, new TypeParserCallback() {
            @Override
            public ImageHeaderParser.ImageType applyTypeParser(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getType(markedStream);
                } finally {
                    markedStream.reset();
                }
            }
        });
    }

    public static ImageHeaderParser.ImageType getTypeFromBuffer(List<ImageHeaderParser> list, final ByteBuffer byteBuffer) throws IOException {
        // A null buffer gives UNKNOWN; otherwise the same buffer object is handed to each parser
        // in turn.
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return applyTypeParsers(list, new TypeParserCallback() {
            @Override
            public ImageHeaderParser.ImageType applyTypeParser(ImageHeaderParser imageHeaderParser) throws IOException {
                return imageHeaderParser.getType(byteBuffer);
            }
        });
    }

    /**
     * An empty list, or one where every parser returns UNKNOWN, yields UNKNOWN; otherwise the
     * first known type wins.
     */
    private static ImageHeaderParser.ImageType applyTypeParsers(List<ImageHeaderParser> list, TypeParserCallback typeParserCallback) throws IOException {
        int size = list.size();
        ImageHeaderParser.ImageType imageType = ImageHeaderParser.ImageType.UNKNOWN;
        for (int i = 0; i < size; i++) {
            imageType = typeParserCallback.applyTypeParser(list.get(i));
            if (imageType != ImageHeaderParser.ImageType.UNKNOWN) {
                break;
            }
        }
        return imageType;
    }
}
