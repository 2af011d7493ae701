/*
 * Loads an encrypted resource from the classpath once per process, decrypts it with AES/CBC using
 * a key and IV computed in code, and parses its lines into a map from setting name to a pair of
 * settings URL and master key. The constructor does all the work, so a read failure surfaces as
 * IOException from getInstance. Because the instance is not kept when construction throws, a later
 * call tries again. If decryption fails the map stays empty, and getConfigurationFor throws for
 * every name.
 */
package com.renrovo.diva.presentation;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.Key;
import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class ClientConfiguration {

    private static ClientConfiguration instance;
    private HashMap<String, ConfigurationPair> configurations;
    private String test;
    private static final String RAW_RESOURCE_NAME = "res/raw/settings_spec.bin";
    private static final int KEY_INIT1 = 0;
    private static final int KEY_INIT2 = 1;
    private static final int KEY_LENGTH = 16;
    private static final int TEMP_BUFFER_SIZE = 256;
    /**
     * Whole-line match of a word-character name and two tokens free of spaces and commas,
     * separated by commas with optional spaces: "live , a , b" matches, while "a,b,c,d" fails
     * because of the trailing field.
     */
    private static final String CONFIGURATION_LINE_FORMAT = "\\s*(\\w+)\\s*,\\s*([^\\s,]+)\\s*,\\s*([^\\s,]+)";

    private ClientConfiguration() throws IOException
    {
        configurations = new HashMap<String, ConfigurationPair>();
        byte[] key = getFSequence(KEY_INIT1, KEY_INIT2, KEY_LENGTH);
        // The IV is seeded from the last two key bytes, so the key must be built first.
        byte[] iv = getFSequence(key[KEY_LENGTH-2],key[KEY_LENGTH-1],KEY_LENGTH);
        //read the configuration file internal to the jar and decrypt it
        byte[] binary = readConfiguration(RAW_RESOURCE_NAME);
        String clearText = decrypt(key, iv, binary);
        //Parsing a string considering the newlines as separators and extracting specific information
        extractConfigurations(clearText);
        test = clearText;
    }

    public static ClientConfiguration getInstance() throws IOException {
        if (instance == null) {
            // Assigned only after the constructor completes, so a failed load leaves instance
            // null.
            instance = new ClientConfiguration(); //throws FileNotFoundException, IOException
        }
        return instance;
    }

    public String getTest() {
        return test;
    }

    public String[] getConfigurationKeys() {

        Set<String> kSet = configurations.keySet();

        return kSet.toArray(new String[kSet.size()]);
    }

    public ConfigurationPair getConfigurationFor(String key) throws IllegalArgumentException {

        ConfigurationPair cp = configurations.get(key);

        // Null and unknown names both end here, since the pattern never stores a null key.
        if (cp == null)
            throw new IllegalArgumentException("Configuration key'" + key + "' not found!");

        return cp;

    }

    private void extractConfigurations(String fileContent)
    {
        Pattern settingsDesc = Pattern.compile(CONFIGURATION_LINE_FORMAT);

        if (fileContent != null) {

            // Splits on newline only; a trailing carriage return is removed by trim below.
            String[] lines = fileContent.split("\\n");

            for (String line : lines) {
                String trimmedLine = line.trim();
                // Lines starting with # are comments; lines that do not match the pattern are
                // skipped without error.
                if(!trimmedLine.startsWith("#")) {
                    Matcher m = settingsDesc.matcher(trimmedLine);
                    if (m.matches()) {
                        String settingKey = m.group(1); //The name of the setting
                        String settingURL = m.group(2); //The URL to the settings file
                        String masterKey = m.group(3); //The master key used for this URL
                        // A later line with the same name replaces the earlier entry.
                        configurations.put(settingKey, new ConfigurationPair(settingURL, masterKey));
                    }
                }
            }
        }
    }
    //Utility method to generate a fibonacci sequence for diff init keys
    private final byte[] getFSequence(int init1, int init2, int number) //byte init1&init2 are positives!
    {
        // Each element is the two previous running values plus one, reduced to a single byte by
        // bytefromInt; init1 and init2 seed the two running values.
        byte[] seq = new byte[number];
        int cur = init1;
        int sec = init2;
        for (int i = 0; i < number; i++) {
            int current = cur + sec + 1;
            seq[i] = bytefromInt(current);
            sec = cur;
            cur = current;
        }
        return seq;
    }

    /**
     * Returns the most significant non-zero byte of the value, or the low byte when the upper
     * three are zero; for example 0x00012345 yields 0x01.
     */
    private final byte bytefromInt(int value)
    {
        byte b1 = (byte) (value >>> 24);
        byte b2 = (byte) (value >>> 16);
        byte b3 = (byte) (value >>> 8);
        byte b4 = (byte) (value);

        if (b1 == 0) {
            if (b2 != 0)
                return b2;
            else if (b3 != 0)
                return b3;
            else
                return b4;
        }
        return b1;
    }

    private byte[] readConfiguration(String rawResourceName) throws IOException
    {
        InputStream input = null;
        ByteArrayOutputStream output = null;

        try {
            byte[] tempBuffer = new byte[TEMP_BUFFER_SIZE];
            output = new ByteArrayOutputStream();
            input = getClass().getClassLoader().getResourceAsStream(rawResourceName);
            // The resource is found by path through the class loader, which returns null when it
            // is absent.
            if (input == null)
                throw new FileNotFoundException(rawResourceName);
            int count = 0;
            while ((count = input.read(tempBuffer)) != -1) {
                output.write(tempBuffer, 0, count);
            }
        } catch (FileNotFoundException fnfe) {
            // Caught before the general IOException because it is a subclass; both are replaced by
            // fixed messages without the original cause.
            throw new IOException("Error: Configuration descriptor not found");
        } catch (IOException ioe) {
            throw new IOException("Error: I/O Exception reading the configuration file");
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ioe) {
                    throw new IOException("Error: I/O Exception reading the configuration file");
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ioe) {
                    throw new IOException("Error: I/O Exception reading the configuration file");
                }
            }
        }
        return output.toByteArray();
    }

    public String decrypt(byte[] key, byte[] iv, byte[] encrypted)
    {
        try {
            Key skeySpec = new SecretKeySpec(key, "AES");
            // PKCS5 padding is removed by doFinal; a wrong key, wrong IV or corrupt data throws
            // and the method returns null.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivParamsSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParamsSpec);

            byte[] original = cipher.doFinal(encrypted);
            if (original == null)
                return null;

            // Decoded with the platform default charset.
            return new String(original);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Fields are package-private and read directly by the launcher code in the same package.
     */
    public class ConfigurationPair {

        String settingsURL;
        String masterKey;

        ConfigurationPair(String settingsURL, String masterKey) {
            this.settingsURL = settingsURL;
            this.masterKey = masterKey;
        }
    }
}
