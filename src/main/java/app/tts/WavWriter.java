package app.tts;

import logging.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes a 44-byte PCM WAV header with zero sizes. finish() patches them from dataSize, which the
 * caller must keep up to date.
 */
public final class WavWriter
{
	public int dataSize;
	public final RandomAccessFile raf;
	public final File file;

	public WavWriter(final File file, final short numChannels, final int sampleRate, final short bitsPerSample) throws IOException
	{
		// Example: 2 channels at 16 bits gives blockAlign 4; at 44100 Hz byteRate is 176400.
		final short blockAlign = (short)(numChannels * (bitsPerSample/8));
		final int byteRate = sampleRate * (bitsPerSample/8) * numChannels;

		this.file = file;
		raf = new RandomAccessFile( file, "rw" );
		raf.setLength( 0 );
		raf.writeBytes( "RIFF" ); // RIFF chunk
		raf.writeInt( 0 );	// Total file size - 8 bytes
		raf.writeBytes( "WAVE" ); // File format
		raf.writeBytes( "fmt " ); // Format chunk sub-chunk
		// RandomAccessFile writes big-endian, so numbers are byte-reversed into WAV's
		// little-endian.
		raf.writeInt( Integer.reverseBytes( 16 ) ); // Size of sub-chunk
		raf.writeShort( Short.reverseBytes( (short)1 ) ); // Audio format code
		raf.writeShort( Short.reverseBytes( numChannels ) ); // Number of channels
		raf.writeInt( Integer.reverseBytes( sampleRate ) ); // Sample rate
		raf.writeInt( Integer.reverseBytes( byteRate ) ); // Byte rate
		raf.writeShort( Short.reverseBytes( blockAlign ) ); // Block align
		raf.writeShort( Short.reverseBytes( bitsPerSample ) ); // Bits per sample
		raf.writeBytes( "data" ); // Data chunk
		raf.writeInt( 0 ); // Data chunk size = remainder of the file
	}

	public final void finish()
	{
		try
		{
			// Fill the missing values now
			raf.seek( 4 );
			// 36 + dataSize is the file size minus the 8 bytes of "RIFF" and this field. Offset 40
			// is the data size field after "data".
			raf.writeInt( Integer.reverseBytes( 36 + dataSize ) );
			raf.seek( 40 );
			raf.writeInt( Integer.reverseBytes( dataSize ) );
			raf.close();
			Logger.info( "WavWriter", String.format( "File size=%d", file.length() ));
		}
		catch (final IOException e)
		{
			Logger.exception( "WavWriter", e );
			throw new RuntimeException( e );
		}
	}
}
