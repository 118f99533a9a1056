/*
 * Builds EncryptedFileDataSource instances for ExoPlayer, each given this factory's Cipher, key
 * and IV and reporting its transfers to the given bandwidth meter. Every source receives the same
 * Cipher object and open re-inits it, so sources from one factory share one keystream state.
 */
package garvidor.companyapp.training.utils;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// makes the data sources that read a downloaded file and decrypt it (AES/CTR) as they go
public class EncryptedFileDataSourceFactory implements DataSource.Factory {

    public Cipher mCipher;
    public SecretKeySpec mSecretKeySpec;
    public IvParameterSpec mIvParameterSpec;
    public DefaultBandwidthMeter mTransferListener;

    public EncryptedFileDataSourceFactory(Cipher cipher, SecretKeySpec secretKeySpec, IvParameterSpec ivParameterSpec, DefaultBandwidthMeter listener) {
        mCipher = cipher;
        mSecretKeySpec = secretKeySpec;
        mIvParameterSpec = ivParameterSpec;
        mTransferListener = listener;
    }

    @Override
    public EncryptedFileDataSource createDataSource() {
        EncryptedFileDataSource dataSource = new EncryptedFileDataSource(mCipher, mSecretKeySpec, mIvParameterSpec);
        // Registers the meter for the events the source raises in open, read and close.
        dataSource.addTransferListener(mTransferListener);
        return dataSource;
    }
}
