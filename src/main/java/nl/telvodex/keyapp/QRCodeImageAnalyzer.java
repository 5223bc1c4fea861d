/*
 * Decodes QR codes from camera frames. Each frame's luminance plane is wrapped for ZXing, turned
 * to black and white, and passed to a multi-QR reader. The decoded text, or a not-found signal,
 * goes to the listener given at construction. Frames in other formats are skipped without any
 * callback, and each frame is closed at the end so the camera can deliver the next one.
 */
package nl.telvodex.keyapp;

import android.graphics.ImageFormat;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import java.nio.ByteBuffer;

public class QRCodeImageAnalyzer implements ImageAnalysis.Analyzer {

    /**
     * Gets one callback per YUV frame: onQRCodeFound with the text, or qrCodeNotFound when
     * decoding throws one of the caught exceptions.
     */
    private QRCodeFoundListener listener;

    public QRCodeImageAnalyzer(QRCodeFoundListener listener) {
        this.listener = listener;
    }

    @Override
    public void analyze(@NonNull ImageProxy image) {

        if (image.getFormat() == ImageFormat.YUV_420_888
                || image.getFormat() == ImageFormat.YUV_422_888
                || image.getFormat() == ImageFormat.YUV_444_888) {

            // Plane 0 of a YUV image is the Y (luminance) plane, which is all ZXing needs; the
            // chroma planes are ignored.
            ByteBuffer byteBuffer = image.getPlanes()[0].getBuffer();
            // The array is sized by the buffer's capacity, so it also holds the padding bytes at
            // the end of each row that the row stride accounts for.
            byte[] imageData = new byte[byteBuffer.capacity()];
            byteBuffer.get(imageData);

            // Each row takes rowStride bytes of the buffer. The crop covers the whole frame
            // (offset 0,0, full width and height), and the image is not mirrored.
            PlanarYUVLuminanceSource source =  new PlanarYUVLuminanceSource(imageData,
                    image.getPlanes()[0].getRowStride(), image.getHeight(),
                    0, 0,
                    image.getWidth(), image.getHeight(),
                    false);

            // HybridBinarizer picks black or white per region using local thresholds, which copes
            // with uneven lighting.
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            
            try {
                Result result = new QRCodeMultiReader().decode(binaryBitmap);
                listener.onQRCodeFound(result.getText());
            } catch (FormatException | ChecksumException | NotFoundException e) {
                SharedInfo.Debuglog(9,"QRCodeImageAnalyzer", "error="+e);
                listener.qrCodeNotFound();
            }
        }

        // CameraX delivers no further frames until this one is closed, so it runs whether or not
        // the frame was decoded.
        image.close();
    }
}
