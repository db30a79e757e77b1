package telvitro.core;

/** 
 * Interface implemented by the user of the SDK in order to compute the blob signature
 */
public interface SignatureCalculator {
	/**
	 * this method is called by the SDK in order to verify the signature of the blob.
	 * The SDK compares the returned signature with the signature
	 * from the blob.
	 * @param buffer buffer to be used for signature computation
	 * @return the calculated signature 
	 */
	public byte[] calculate(byte[] buffer);
}
