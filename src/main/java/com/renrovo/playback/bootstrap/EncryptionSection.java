/*
 * Finds AES-encrypted blocks wrapped as "<!--DivaE:...-->" inside a text and replaces each with
 * its decrypted form. The key and IV are both derived from the master-key path before any block is
 * processed. The content field holds the working text between the entry method and the helper. The
 * text is rewritten in repeated passes until no block is left, or until a decryption fails and the
 * result becomes null.
 */
package com.renrovo.playback.bootstrap;

import com.renrovo.core.interfaces.IDecryptionAES;
import com.renrovo.core.interfaces.IDecryptionSection;
import com.renrovo.core.interfaces.IFinderContent;
import com.renrovo.core.interfaces.IGeneratorKeys;
import com.renrovo.diva.ioc.IInjector;

public class EncryptionSection implements IDecryptionSection{
	
	@IInjector.Inject private IDecryptionAES decrypttAES;
    @IInjector.Inject private IFinderContent finderContent;
    @IInjector.Inject private IGeneratorKeys generatorKeys;

	/**
	 * Shared by both methods and rewritten pass by pass. It is an instance field, so it keeps the
	 * last result between calls.
	 */
	private String content;
    private byte[] encryptionKey;
    private byte[] encryptionIV;
	
	public EncryptionSection(){
	}
	
	/** main entry point **/
	@Override
	public String checkDecryptedSection(String unencryptedFile, String pathMasterKey) {
		content = unencryptedFile;
		encryptionKey = generatorKeys.byteSalt(pathMasterKey);
		encryptionIV = generatorKeys.byteInitialVector(pathMasterKey);

        boolean found = false;

		// Each pass handles one block. The loop ends when none is found, or after a failed
		// decryption has set content to null, which is then returned.
		do{
			found = checkRecursively();
		} while(found);

        return content;
	}

    /**
     * Trova dei contenuti codificati con AES su content e li decodifica. Se la decodifica
     * fallisce, content diventa null.
     * @return TRUE se ha trovato dei contenuti da decodificare, FALSE altrimenti
     */
    private boolean checkRecursively() {
        boolean found = false;
        String resultFound = finderContent.findBetweenTags("<!--DivaE:", "-->",content);

        // An empty result from the finder means no marker remains, so the pass reports nothing
        // found.
        if(!resultFound.equals("")){
            String resultDecrypted = decrypttAES.decryptWithAES(resultFound,encryptionKey,encryptionIV);
            if(resultDecrypted == null) content = null;
            else {
                // replace swaps every occurrence of this exact marker text in one go. If the
                // decrypted text itself contains a new marker, the next pass decrypts that too.
                content = content.replace("<!--DivaE:"+resultFound+"-->", resultDecrypted);
                found = true;
            }
        }
        return found;
    }
}
