/*
 * Stand-in for the ZBar decoder (com.dtr.zbar.build, not served by any registry). It hands the
 * work on to the served barcode library com.google.zxing:core: decodeCrop reads the luminance
 * (Y) plane of a camera frame inside the crop rectangle and returns the text of the first
 * barcode or QR code found there, or null when there is none.
 */
package com.dtr.zbar.build;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class ZBarDecoder {

    public String decodeCrop(byte[] data, int width, int height, int x, int y, int cropWidth, int cropHeight) {
        // keep the rectangle inside the frame
        x = Math.max(0, Math.min(x, width - 1));
        y = Math.max(0, Math.min(y, height - 1));
        cropWidth = Math.max(1, Math.min(cropWidth, width - x));
        cropHeight = Math.max(1, Math.min(cropHeight, height - y));
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                x, y, cropWidth, cropHeight, false);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
