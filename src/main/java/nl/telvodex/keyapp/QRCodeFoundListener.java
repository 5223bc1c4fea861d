package nl.telvodex.keyapp;

/**
 * Told by QRCodeImageAnalyzer, once a frame, whether that frame held a readable QR code.
 */
public interface QRCodeFoundListener {
    void onQRCodeFound(String qrCode);

    /**
     * This is called for a YUV frame with no readable code. A frame of another format triggers
     * neither call.
     */
    void qrCodeNotFound();
}
