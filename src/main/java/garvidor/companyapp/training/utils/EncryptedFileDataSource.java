/*
 * Serves ExoPlayer the plaintext of a local AES/CTR-encrypted file from any byte offset. open
 * seeks the file, points the cipher's counter at the block that holds the start offset, and
 * discards the keystream bytes that come before that offset. read then decrypts each chunk in
 * place with the same cipher. The cipher's keystream position must therefore stay in step with the
 * file pointer across reads, so reads have to run in order.
 */
package garvidor.companyapp.training.utils;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// reads an AES/CTR-encrypted file, decrypting from the requested position on
public class EncryptedFileDataSource extends BaseDataSource {

    public static final int AES_BLOCK = 16;
    public Cipher mCipher;
    public SecretKeySpec mSecretKeySpec;
    public IvParameterSpec mIvParameterSpec;
    public RandomAccessFile mFile;
    public Uri mUri;
    public long mBytesRemaining;

    public EncryptedFileDataSource(Cipher cipher, SecretKeySpec secretKeySpec, IvParameterSpec ivParameterSpec) {
        super(false);
        mCipher = cipher;
        mSecretKeySpec = secretKeySpec;
        mIvParameterSpec = ivParameterSpec;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        transferInitializing(dataSpec);
        mUri = dataSpec.uri;
        mFile = new RandomAccessFile(dataSpec.uri.getPath(), "r");
        mFile.seek(dataSpec.position);
        // With an unset length the source runs to end of file; e.g. a 1000-byte file opened at 300
        // leaves 700 bytes.
        mBytesRemaining = dataSpec.length == C.LENGTH_UNSET ? mFile.length() - dataSpec.position : dataSpec.length;
        try {
            // the counter of the block that holds the position, then the bytes before it in that block
            BigInteger counter = new BigInteger(1, mIvParameterSpec.getIV()).add(BigInteger.valueOf(dataSpec.position / AES_BLOCK));
            // toByteArray can give 17 bytes (a sign byte, or a carry past 128 bits) or fewer than
            // 16 (leading zeros dropped); the copy keeps the low 16 bytes right-aligned in a
            // zeroed block, so the counter wraps modulo 2^128.
            byte[] iv = counter.toByteArray();
            byte[] block = new byte[AES_BLOCK];
            System.arraycopy(iv, Math.max(0, iv.length - AES_BLOCK), block, Math.max(0, AES_BLOCK - iv.length), Math.min(AES_BLOCK, iv.length));
            mCipher.init(Cipher.DECRYPT_MODE, mSecretKeySpec, new IvParameterSpec(block));
            // Example: position 37 gives counter IV+2 (37/16) and discards 5 (37%16) keystream
            // bytes, so the next byte decrypted lines up with file byte 37.
            mCipher.update(new byte[(int) (dataSpec.position % AES_BLOCK)]);
        } catch (Exception e) {
            // Any cipher setup failure surfaces as IOException, the only checked exception open
            // declares.
            throw new IOException(e);
        }
        transferStarted(dataSpec);
        return mBytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (readLength == 0) return 0;
        if (mBytesRemaining == 0) return C.RESULT_END_OF_INPUT;
        // Never reads past mBytesRemaining; the min fits in an int because it is at most
        // readLength.
        int read = mFile.read(buffer, offset, (int) Math.min(readLength, mBytesRemaining));
        if (read == -1) return C.RESULT_END_OF_INPUT;
        // Decrypts a copy of just the bytes read and writes them back over the ciphertext, relying
        // on update returning at least read bytes, as a stream mode does.
        byte[] plain = mCipher.update(Arrays.copyOfRange(buffer, offset, offset + read));
        System.arraycopy(plain, 0, buffer, offset, read);
        mBytesRemaining -= read;
        bytesTransferred(read);
        return read;
    }

    @Nullable
    @Override
    public Uri getUri() {
        return mUri;
    }

    @Override
    public void close() throws IOException {
        mUri = null;
        if (mFile != null) {
            mFile.close();
            mFile = null;
            // transferEnded fires only when open got as far as opening the file.
            transferEnded();
        }
    }
}
