// Part of a small stand-in for the merchant API server (http://e.shop.example/), used by tests and the
// start command: helpers for JSON writing, request parameters (query, urlencoded and multipart bodies),
// the field cipher shared with the app's CryptoUtil, and PNG/JPEG rendering without fonts. JDK only.
package stub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Static helpers with no shared state, in four groups. obj and json turn ordered maps, iterables
 * and scalars into JSON text recursively; any other object is written as its quoted string form.
 * Params merges query, urlencoded and multipart input: for each name the first non-empty text
 * value is kept, while a later upload under the same part name replaces an earlier one. encrypt
 * and decrypt use an AES key taken from the MD5 of the key string; decrypt gives null on any
 * failure. The picture helpers draw 3x5 bitmap digits and encode the result with ImageIO, and page
 * cuts a list by a page number counted from 1.
 */
public final class StubIo {
    private StubIo() {}

    // ---------------------------------------------------------------- JSON (written by hand)

    /** Builds an ordered JSON object from key, value, key, value ... */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    /** Map, Iterable, String, Number, Boolean or null to JSON text. */
    public static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else if (o instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                quote(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (o instanceof Iterable) {
            sb.append('[');
            boolean first = true;
            for (Object x : (Iterable<?>) o) {
                if (!first) sb.append(',');
                first = false;
                write(sb, x);
            }
            sb.append(']');
        } else {
            quote(sb, String.valueOf(o));
        }
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        sb.append('"');
    }

    // ---------------------------------------------------------------- request parameters

    /** An uploaded file part. */
    public static final class Upload {
        public final String fileName, contentType;
        public final byte[] data;

        Upload(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** Query, urlencoded and multipart parameters merged: the first non-empty value of a name wins. */
    public static final class Params {
        public final Map<String, String> values = new LinkedHashMap<>();
        public final Map<String, Upload> files = new LinkedHashMap<>();

        void put(String k, String v) {
            if (v == null) v = "";
            String old = values.get(k);
            if (old == null || old.isEmpty()) values.put(k, v);
        }

        /** The value, or "" when absent. */
        public String get(String k) {
            String v = values.get(k);
            return v == null ? "" : v;
        }

        public int getInt(String k, int def) {
            try {
                return Integer.parseInt(get(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        void addUrlEncoded(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                put(dec(k), dec(v));
            }
        }

        private static String dec(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) { // malformed % escapes: keep the raw text
                return s;
            }
        }

        /** Parses a multipart/form-data body; text parts become values, parts with a filename become files. */
        void addMultipart(byte[] body, String contentType) {
            String boundary = null;
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("boundary=")) boundary = unquote(part.substring(9));
            }
            if (boundary == null) return;
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start = skipCrlf(body, start);
                int next = indexOf(body, delim, start);
                if (next < 0) break;
                int end = next;
                if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
                else if (end >= 1 && body[end - 1] == '\n') end -= 1;
                int hdrEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start), gap = 4;
                if (hdrEnd >= 0 && hdrEnd <= end) {
                    String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
                    byte[] data = java.util.Arrays.copyOfRange(body, Math.min(hdrEnd + gap, end), end);
                    String name = null, fileName = null, ctype = "application/octet-stream";
                    for (String line : headers.split("\r?\n")) {
                        String lower = line.toLowerCase();
                        if (lower.startsWith("content-disposition:")) {
                            name = attr(line, "name");
                            fileName = attr(line, "filename");
                        } else if (lower.startsWith("content-type:")) {
                            ctype = line.substring(13).trim();
                        }
                    }
                    if (name != null) {
                        if (fileName != null) files.put(name, new Upload(fileName, ctype, data));
                        else put(name, new String(data, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static String attr(String header, String key) {
            for (String p : header.split(";")) {
                p = p.trim();
                if (p.toLowerCase().startsWith(key + "=")) return unquote(p.substring(key.length() + 1));
            }
            return null;
        }

        private static String unquote(String s) {
            s = s.trim();
            return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
        }

        private static int skipCrlf(byte[] b, int i) {
            if (i < b.length && b[i] == '\r') i++;
            if (i < b.length && b[i] == '\n') i++;
            return i;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    // ---------------------------------------------------------------- field cipher

    /** The app's scheme: AES/ECB/PKCS5Padding, key = MD5(key as UTF-8) (16 bytes), Base64 text. */
    public static String encrypt(String plain, String key) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, aesKey(key));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The inverse of {@link #encrypt}; null if the text does not decrypt with this key. */
    public static String decrypt(String cipherText, String key) {
        if (cipherText == null || key == null) return null;
        try {
            // Lenient Base64: Android's DEFAULT adds line breaks; a '+' may arrive as ' ' after form decoding.
            String s = cipherText.trim().replace(' ', '+').replaceAll("[\\r\\n]", "")
                    .replace('-', '+').replace('_', '/');
            while (s.length() % 4 != 0) s += "=";
            byte[] raw = Base64.getDecoder().decode(s);
            if (raw.length == 0 || raw.length % 16 != 0) return null;
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, aesKey(key));
            byte[] out = c.doFinal(raw);
            var dec = StandardCharsets.UTF_8.newDecoder(); // reject bytes that are not UTF-8 (a wrong key)
            return dec.decode(java.nio.ByteBuffer.wrap(out)).toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec aesKey(String key) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(java.util.Arrays.copyOf(md5, 16), "AES");
    }

    // ---------------------------------------------------------------- images (no fonts needed)

    // 3x5 bitmap digits, row by row, most significant bit first.
    private static final int[] DIGITS = {
        0b111101101101111, 0b010110010010111, 0b111001111100111, 0b111001111001111, 0b101101111001001,
        0b111100111001111, 0b111100111101111, 0b111001001001001, 0b111101111101111, 0b111101111001111};

    private static void drawDigit(Graphics2D g, int d, int x, int y, int scale) {
        for (int row = 0; row < 5; row++)
            for (int col = 0; col < 3; col++)
                if ((DIGITS[d] >> (14 - row * 3 - col) & 1) != 0) g.fillRect(x + col * scale, y + row * scale, scale, scale);
    }

    /** A captcha picture of the digits in {@code code}, with noise lines. */
    public static byte[] captchaPng(String code, Random rnd) {
        int w = 100, h = 40;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(235, 240, 245));
        g.fillRect(0, 0, w, h);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(rnd.nextInt(200), rnd.nextInt(200), rnd.nextInt(200)));
            g.drawLine(rnd.nextInt(w), rnd.nextInt(h), rnd.nextInt(w), rnd.nextInt(h));
        }
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(rnd.nextInt(120), rnd.nextInt(120), rnd.nextInt(120)));
            drawDigit(g, code.charAt(i) - '0', 10 + i * 22 + rnd.nextInt(4), 6 + rnd.nextInt(8), 5);
        }
        g.dispose();
        return encode(img, "png");
    }

    /** A coloured placeholder picture; the digits found in {@code label} are drawn in the middle. */
    public static byte[] placeholder(String label, int w, int h, String format) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int hash = label.hashCode();
        g.setColor(new Color(80 + (hash & 0x7f), 80 + (hash >> 8 & 0x7f), 80 + (hash >> 16 & 0x7f)));
        g.fillRect(0, 0, w, h);
        String digits = label.replaceAll("\\D", "");
        if (digits.length() > 6) digits = digits.substring(digits.length() - 6);
        if (!digits.isEmpty()) {
            int scale = Math.max(2, Math.min(h / 10, w / (digits.length() * 5 + 2)));
            int x = (w - (digits.length() * 4 - 1) * scale) / 2, y = (h - 5 * scale) / 2;
            g.setColor(Color.WHITE);
            for (int i = 0; i < digits.length(); i++) drawDigit(g, digits.charAt(i) - '0', x + i * 4 * scale, y, scale);
        }
        g.dispose();
        return encode(img, format);
    }

    private static byte[] encode(BufferedImage img, String format) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, format, out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** image/png, image/jpeg or application/octet-stream, from the first bytes. */
    public static String sniff(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        return "application/octet-stream";
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
