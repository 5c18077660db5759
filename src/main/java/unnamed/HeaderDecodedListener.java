/*
 * Forwards ImageDecoder's header callback to BitmapDecoderTask.configureDecoder with the stored
 * task, the decoder and the image info; the source is not used.
 */
package unnamed;

import android.graphics.ImageDecoder;

public final class HeaderDecodedListener implements ImageDecoder.OnHeaderDecodedListener {
    public final BitmapDecoderTask decoder;

    public HeaderDecodedListener(BitmapDecoderTask bitmapDecoderTask) {
        this.decoder = bitmapDecoderTask;
    }

    @Override
    public final void onHeaderDecoded(ImageDecoder imageDecoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
        BitmapDecoderTask.configureDecoder(this.decoder, imageDecoder, imageInfo);
    }
}
