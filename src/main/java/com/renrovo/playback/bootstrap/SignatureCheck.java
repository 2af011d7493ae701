package com.renrovo.playback.bootstrap;

import android.util.Base64;
import android.util.Log;

import com.renrovo.core.interfaces.IFinderContent;
import com.renrovo.core.interfaces.IGeneratorKeys;
import com.renrovo.core.interfaces.ISignatureCheck;
import com.renrovo.diva.ioc.IInjector;

import java.security.SignatureException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** 
 * This is the class that encapsulate the Signature's Logic.
 * 
 * Using the masterKey given in the StartUp 
 * it encode the original videoDataContent 
 * and then compare it with the signature given in the TAGS
 */
public class SignatureCheck implements ISignatureCheck
{
	/** the signature read from between the signature tags of the content */
	private String signature;

	@IInjector.Inject
	private IGeneratorKeys generatorKeys;
	
	@IInjector.Inject
	private IFinderContent finderContent;

	public SignatureCheck()
	{
		signature = "";
	}

	/**
	 * Reads the signature between "<!--DivaS:" and "-->". Then computes an HMAC-SHA1 over the
	 * content returned by findContent, keyed with bytes derived from masterKey, and compares the
	 * two Base64 strings exactly.
	 */
	@Override
	public boolean checkSignature(String content, String masterKey)
	{
		String contentEncoded = "";
		signature = finderContent.findBetweenTags(startTag, endTag, content);

		try
		{
			contentEncoded = encodeContentWithHMAC(generatorKeys.byteKeySignature(masterKey), finderContent.findContent(startTag, content));
		}
		catch (SignatureException e)
		{
			Log.e("Signature", "Exception to extract signature from tags");
			e.printStackTrace();
		}

		return contentEncoded.equals(signature);
	}

	private String encodeContentWithHMAC(byte[] key, String data) throws SignatureException
	{
		try
		{
			SecretKeySpec signingKey = new SecretKeySpec(key, algo_HMAC);
			Mac mac = Mac.getInstance(algo_HMAC);
			mac.init(signingKey);
			byte[] rawHmac = mac.doFinal(data.getBytes("UTF-8"));
			// Base64.DEFAULT ends its output with a line break. A 20-byte SHA-1 MAC gives 28
			// characters plus "\n", and the break is stripped so the string can match the tag
			// text.
			String result = Base64.encodeToString(rawHmac, Base64.DEFAULT).replace("\n", "");
			Log.e("HMAC", result);
			return result;
		}
		catch (Exception e)
		{
			// Any failure, such as an unknown algorithm, a bad key or an encoding error, surfaces
			// as SignatureException.
			throw new SignatureException("Failed to generate HMAC : " + e.getMessage());
		}
	}

	private static final String algo_HMAC = "HmacSHA1";
	private static final String startTag = "<!--DivaS:";
	private static final String endTag = "-->";
}
