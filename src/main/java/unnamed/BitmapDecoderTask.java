package unnamed;

import android.graphics.ImageDecoder;
import android.util.Size;

/** A bitmap decode; it keeps the size the header gave. */
public final class BitmapDecoderTask {
    public Size size;

    /**
     * Takes the arguments of an ImageDecoder header listener plus the task, picks software
     * allocation so the bitmap is not hardware-backed, and stores the image's size.
     */
    public static void configureDecoder(BitmapDecoderTask task, ImageDecoder decoder, ImageDecoder.ImageInfo info) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
        task.size = info.getSize();
    }
}
