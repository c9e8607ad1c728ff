/*
 * Serves a 64x48 PNG from a local HTTP server and checks DecodeStreamMethod. prepare reads the
 * size from the stream, and decode then gives a subsampled Bitmap. A decode after interrupt gives
 * null, and a URL with no host makes prepare throw DecodeOutOfMemoryException.
 */
package com.selnelor.dlna.util.imagedecode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DecodeStreamMethodTest {

    private HttpServer server;

    private byte[] png;

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", out);
        png = out.toByteArray();
        // Port 0 lets the system pick a free port; image() reads it back, so the URL is only valid
        // after this line.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/x.png", exchange -> {
            // The exact body length, matching the length each test hands to DecodeStreamMethod.
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private URL image() throws Exception {
        return new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/x.png");
    }

    @Test
    public void decodesTheServedImageScaledForTheTarget() throws Exception {
        DecodeStreamMethod method = new DecodeStreamMethod(image(), png.length, 20, 20);
        method.prepare();
        // prepare fills width and height from the image itself, before any decode.
        assertEquals(64, method.width);
        assertEquals(48, method.height);

        // 64 / 20 gives 3, so the sample size is 2
        Bitmap bitmap = method.decode();
        // With a sample size of 2, 64x48 becomes 32x24, still at least the 20x20 target.
        assertEquals(32, bitmap.getWidth());
        assertEquals(24, bitmap.getHeight());

        // each decode gives its handle back, so image after image can be decoded
        for (int i = 0; i < 20; i++) {
            DecodeStreamMethod next = new DecodeStreamMethod(image(), png.length, 20, 20);
            next.prepare();
            assertEquals(32, next.decode().getWidth());
        }
    }

    @Test
    public void interruptedDecodeGivesNothing() throws Exception {
        DecodeStreamMethod method = new DecodeStreamMethod(image(), png.length, 64, 48);
        method.prepare();
        // Between prepare and decode, so decode finds the flag set and gives null.
        method.interrupt();
        assertNull(method.decode());
    }

    @Test
    public void addressWithoutHostIsOutOfMemory() throws Exception {
        // A file URL has no host, and prepare reports it as this exception.
        DecodeStreamMethod method = new DecodeStreamMethod(new URL("file:///x.png"), 0, 10, 10);
        assertThrows(DecodeOutOfMemoryException.class, method::prepare);
    }
}
