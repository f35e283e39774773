/*
 * Bundles an email, free text and photos for a report. Each photo Uri becomes a downscaled JPEG
 * held in memory and exposed as an InputStream.
 */
package com.renleto.core.data.extra;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.renleto.core.util.Check;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class InaccurateData {
    final public List<InputStream> bitmaps;
    final public String email;
    final public String additionalInfo;

    public InaccurateData(final String mail, final String additional, final List<Uri> uris, final Context ctx) {
        this.bitmaps = new ArrayList<>();
        this.email = mail;
        this.additionalInfo = additional;
        // Photos that fail to decode are left out, so bitmaps can be shorter than uris.
        for (final Uri uri: uris) {
            final InputStream compressed = scale(uri, ctx);
            if (compressed != null) {
                this.bitmaps.add(compressed);
            }
        }
    }

    private InputStream scale(final Uri uri, final Context ctx) {
        InputStream stream = null;
        Bitmap bm = null;

        final BitmapFactory.Options opts = new BitmapFactory.Options();
        // A sample size of 4 decodes every fourth pixel in each dimension, so a 4000x3000 image
        // becomes about 1000x750.
        opts.inSampleSize = 4;
        // Content URIs are read through the ContentResolver; any other scheme is treated as a file
        // path.
        if ("content".equals(uri.getScheme())) {
            try {
                final ContentResolver cr = ctx.getContentResolver();
                final InputStream input = cr.openInputStream(uri);
                bm = BitmapFactory.decodeStream(input, null, opts);
                try {
                    // The source stream is closed right after decoding, because the bitmap no
                    // longer needs it.
                    input.close();
                } catch (IOException e) {
                    Check.failed("bcb: " + e.getMessage());
                }
            } catch (FileNotFoundException e) {
                Check.failed("bcb" + e.getMessage());
            }
        } else {
            bm = BitmapFactory.decodeFile(uri.getPath(), opts);
        }

        if (bm != null) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Quality 80 is on a 0-100 scale. The whole JPEG is buffered in memory and its bytes
            // are wrapped for reading.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
            stream = new ByteArrayInputStream(out.toByteArray());
        }
        return stream;
    }
}
