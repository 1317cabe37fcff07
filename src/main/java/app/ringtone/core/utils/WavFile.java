/*
 * Loads and stores 16-bit mono PCM WAV audio as a short array. read walks the RIFF chunk list
 * after the 12-byte header, takes the sample rate from the fmt chunk and returns at the first data
 * chunk found after it. write builds the standard 44-byte header plus the little-endian samples in
 * one buffer and writes it in a single call; save picks a timestamped file name in the app folder
 * and then calls write.
 */
package app.ringtone.core.utils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads and writes 16-bit mono PCM WAV files.
 */
public class WavFile {
    public final int sampleRate;
    public final short[] samples;

    WavFile(int sampleRate, short[] samples) {
        this.sampleRate = sampleRate;
        this.samples = samples;
    }

    public static WavFile read(File file) throws IOException {
        ByteBuffer buffer = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // The limit check comes first so that chunkId never reads past a file shorter than the
        // RIFF/WAVE header.
        if (buffer.limit() < 12 || !chunkId(buffer, 0).equals("RIFF") || !chunkId(buffer, 8).equals("WAVE"))
            throw new IOException("Not a WAV file: " + file);
        int sampleRate = 0;
        int position = 12;
        // A chunk header takes 8 bytes, so a truncated trailing header ends the walk.
        while (position + 8 <= buffer.limit()) {
            String id = chunkId(buffer, position);
            int size = buffer.getInt(position + 4);
            // A size with its top bit set reads as negative; the walk stops and ends in the
            // no-audio error below.
            if (size < 0)
                break;
            position += 8;
            if (id.equals("fmt ")) {
                // Checks audio format 1 (PCM), channel count 1 and 16 bits per sample, at offsets
                // 0, 2 and 14 of the fmt body.
                if (buffer.getShort(position) != 1 || buffer.getShort(position + 2) != 1
                        || buffer.getShort(position + 14) != 16)
                    throw new IOException("Not 16-bit mono PCM: " + file);
                sampleRate = buffer.getInt(position + 4);
            } else if (id.equals("data") && sampleRate > 0) {
                // A data chunk before any fmt chunk is skipped. The size is clamped to the bytes
                // actually present and halved to a sample count, dropping any odd byte: 1001 bytes
                // give 500 samples.
                short[] samples = new short[Math.min(size, buffer.limit() - position) / 2];
                ((ByteBuffer) buffer.position(position)).asShortBuffer().get(samples);
                return new WavFile(sampleRate, samples);
            }
            // Chunks are padded to an even size.
            position += size + (size & 1);
        }
        // Reached when the chunks run out with no data chunk after a valid fmt chunk.
        throw new IOException("No audio data in " + file);
    }

    private static String chunkId(ByteBuffer buffer, int position) {
        // Reads the backing array at an absolute offset, so the buffer's current position has no
        // effect.
        return new String(buffer.array(), position, 4, StandardCharsets.US_ASCII);
    }

    public static String save(String name, int sampleRate, short[] samples, int from, int to) throws IOException {
        AppStorage.createDirectory(AppStorage.basePath);
        // The timestamp is exact to the second, so two saves of the same name in one second
        // produce the same path, and the second write replaces the first file.
        String path = AppStorage.basePath + name + " " + new SimpleDateFormat("yyyy-MM-dd HH.mm.ss").format(new Date()) + ".wav";
        write(new File(path), sampleRate, samples, from, to);
        return path;
    }

    public static void write(File file, int sampleRate, short[] samples, int from, int to) throws IOException {
        // Two bytes per sample: from 0 to 6 gives 12 data bytes and a 56-byte buffer.
        int dataSize = (to - from) * 2;
        ByteBuffer buffer = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8 (36 + dataSize). The byte rate is sampleRate ×
        // 2 and the block align is 2, which fit mono 16-bit only.
        buffer.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataSize)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(sampleRate).putInt(sampleRate * 2)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataSize);
        // The short view starts at the buffer's current position (44, right after the header) and
        // takes the little-endian order set on the buffer.
        buffer.asShortBuffer().put(samples, from, to - from);
        Files.write(file.toPath(), buffer.array());
    }
}
