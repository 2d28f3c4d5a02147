/*
 * Serves a generated 40 by 30 PNG from a local HTTP server and checks that glideLoadImg hands the
 * script a JSON object with the requested url and the picture re-encoded as a Base64 JPEG of the
 * same size. The load finishes off the test thread, so the test polls the main looper until a
 * script call appears.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes bitmap decoding and JPEG encoding run for real, which the header and
 * size checks need.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideLoadImgTest extends AppTest {

    @Test
    public void theScriptGetsTheUrlAndThePictureAsBase64Jpeg() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The picture is all black; only its dimensions are checked.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port, which is then read back to build the url.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pic.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pic.png";
        try {
            start();
            AdSdkUtil.glideLoadImg(url);
            // Polls at most 200 times, 50 ms apart, so about 10 seconds. Each round idles the main
            // looper so work posted there runs, and the loop stops at the first script entry.
            for (int i = 0; i < 200 && script().isEmpty(); i++) {
                Thread.sleep(50);
                idle();
            }
        } finally {
            // Stopping in finally frees the port even when the load fails; 0 means no wait for
            // open exchanges.
            server.stop(0);
        }

        String reply = script().get(0);
        assertTrue(reply.startsWith("AdSdkUtil.glideLoadImgCallBack({"));
        // Cuts from the first '{' to the last '}' to lift the JSON out of the
        // "glideLoadImgCallBack(...)" wrapper.
        JSONObject json = new JSONObject(reply.substring(reply.indexOf('{'), reply.lastIndexOf('}') + 1));
        assertEquals(url, json.getString("url"));
        // The MIME decoder skips line breaks, so it accepts Base64 whether or not it is wrapped
        // into lines.
        byte[] jpeg = Base64.getMimeDecoder().decode(json.getString("baseStr"));
        // FF D8 is the JPEG start-of-image marker; "& 0xFF" turns the signed byte into 0 to 255
        // before comparing.
        assertEquals(0xFF, jpeg[0] & 0xFF);
        assertEquals(0xD8, jpeg[1] & 0xFF);
        BufferedImage picture = ImageIO.read(new ByteArrayInputStream(jpeg));
        assertEquals(40, picture.getWidth());
        assertEquals(30, picture.getHeight());
    }
}
