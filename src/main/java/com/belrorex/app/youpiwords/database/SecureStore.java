/*
 * Keeps long values in the app's private SharedPreferences file, with both the preference name and
 * the value AES-encrypted and Base64-encoded. initKeys must run first. It stores a key blob under
 * a name made by encrypting fixed bytes with a fixed key. getEncryptCipher and getDecryptCipher
 * rebuild that name, read the blob and build the two shared ciphers from it. putValue and getValue
 * then encrypt the caller's key the same way each time, so a value written under a key is found
 * again under it. Until the blob exists, both getters return null, putValue does nothing and
 * getValue returns the default.
 */
package com.belrorex.app.youpiwords.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.belrorex.app.youpiwords.R;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class SecureStore {
    /**
     * Cached ciphers shared by every call. Whichever getter first finds the stored blob sets both,
     * and neither is rebuilt once set, so a later initKeys does not change them in a running
     * process.
     */
    private static Cipher encryptCipher;
    private static Cipher decryptCipher;

    /**
     * Writes a fresh key blob. Sixteen random bytes are encrypted with the fixed key, giving 32
     * bytes under PKCS5 padding, and those 32 bytes are what the getters later decode and use as a
     * 256-bit AES key. Calling it again replaces the blob. Once the ciphers are rebuilt from the
     * new blob, values written under the old one are no longer found, and getValue returns the
     * default for them.
     */
    public static void initKeys(Context context) {
        try {
            byte[] aesKey = makeKeyBytes(32);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(aesKey, "AES"));

            SecureRandom random = new SecureRandom();
            byte[] mySecretValue = new byte[16];
            random.nextBytes(mySecretValue);

            // The same fixed bytes encrypted with the same fixed key give the same preference name
            // on every run, which is how the getters find the blob; 16 bytes encrypt to 32 and
            // Base64 to 44 characters.
            byte[] iv = makeIvBytes(16);

            String encrypted = Base64.encodeToString(cipher.doFinal(mySecretValue),
                    Base64.NO_WRAP);
            String encryptedKey = Base64.encodeToString(cipher.doFinal(iv),
                    Base64.NO_WRAP);

            SharedPreferences sharedPref = context.getSharedPreferences(context.getResources()
                                                                               .getString(R.string.preference_file_key),
                    Context.MODE_PRIVATE);
            // commit stores the blob before this method returns, so a getter called right after
            // can read it.
            sharedPref.edit().putString(encryptedKey, encrypted).commit();
        } catch (NoSuchPaddingException e) {
            // Failures are only logged and leave no blob behind, so later puts are skipped and
            // gets return defaults instead of throwing.
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the value as its decimal text, for example -5 as "-5", under the encrypted form of
     * key, overwriting any earlier entry for that key. Does nothing when no cipher can be built.
     */
    public static void putValue(Context context, String key, long value) {
        try {
            if (SecureStore.getEncryptCipher(context) != null) {
                SharedPreferences sharedPref = context.getSharedPreferences(context.getResources()
                                                                                   .getString(R.string.preference_file_key),
                        Context.MODE_PRIVATE);

                // The name must come out the same for the same key on every call, because getValue
                // rebuilds it the same way to look the entry up.
                String encryptedKeyString = Base64.encodeToString(SecureStore.getEncryptCipher(
                            context).doFinal(key.getBytes("UTF-8")), Base64.NO_WRAP);
                String encryptedValueString = Base64.encodeToString(SecureStore.getEncryptCipher(
                            context).doFinal(Long.valueOf(value).toString().getBytes("UTF-8")),
                        Base64.NO_WRAP);
                sharedPref.edit().putString(encryptedKeyString, encryptedValueString).commit();
            }
        } catch (IOException e) {
            // IOException covers the UnsupportedEncodingException that getBytes("UTF-8") declares;
            // like every other failure here, it is logged and nothing is stored.
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the same bytes on every call, with byte i set to 16 + i (length 32 gives 16 through
     * 47), so the derived preference name can be rebuilt across runs.
     */
    private static byte[] makeKeyBytes(int length) {
        byte keyBytes[] = new byte[length];
        for (int i = 0; i < length; i++) {
            keyBytes[i] = (byte) (16 + i);
        }

        return keyBytes;
    }

    /**
     * Returns defaultValue when no cipher exists, when the key was never stored, or when any step
     * throws, including decryption that fails or text that Long.parseLong rejects.
     */
    public static long getValue(Context context, String key, long defaultValue) {
        try {
            long value = defaultValue;

            if (SecureStore.getEncryptCipher(context) != null) {
                SharedPreferences sharedPref = context.getSharedPreferences(context.getResources()
                                                                                   .getString(R.string.preference_file_key),
                        Context.MODE_PRIVATE);

                String encryptedKeyString = Base64.encodeToString(SecureStore.getEncryptCipher(
                            context).doFinal(key.getBytes("UTF-8")), Base64.NO_WRAP);
                // null marks an absent entry, since putValue always stores a non-empty Base64
                // string.
                String encryptedStringValue = sharedPref.getString(encryptedKeyString, null);

                if (encryptedStringValue != null) {
                    byte[] encryptedValue = Base64.decode(encryptedStringValue, Base64.NO_WRAP);
                    byte[] decryptedValue = SecureStore.getDecryptCipher(context).doFinal(encryptedValue);

                    // The decrypted text is the decimal form written by putValue, so "120" parses
                    // back to 120.
                    String stringValue = new String(decryptedValue);
                    value = Long.parseLong(stringValue);
                }
            }

            return value;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return defaultValue;
    }

    /**
     * Performs the same lookup as getEncryptCipher. Either getter fills both cached ciphers from
     * one key spec, so a value encrypted by one decrypts with the other.
     */
    private static Cipher getDecryptCipher(Context context)
        throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        if (decryptCipher == null) {
            //the preference name of the stored key is encrypted with a fixed key
            byte[] aesKey = makeKeyBytes(32);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(aesKey, "AES"));

            byte[] iv = makeIvBytes(16);

            String encryptedKey = Base64.encodeToString(cipher.doFinal(iv),
                    Base64.NO_WRAP);

            SharedPreferences sharedPref = context.getSharedPreferences(context.getResources()
                                                                               .getString(R.string.preference_file_key),
                    Context.MODE_PRIVATE);

            String encryptedKeyString = sharedPref.getString(encryptedKey, null);

            if (encryptedKeyString != null) {
                //the stored bytes are used as the AES key
                byte[] encrypted = Base64.decode(encryptedKeyString, Base64.NO_WRAP);

                //setup the ciphers
                SecretKeySpec aesSpec = new SecretKeySpec(encrypted, "AES");
                encryptCipher = Cipher.getInstance("AES");
                encryptCipher.init(Cipher.ENCRYPT_MODE, aesSpec);
                decryptCipher = Cipher.getInstance("AES");
                decryptCipher.init(Cipher.DECRYPT_MODE, aesSpec);
            }
        }

        return decryptCipher;
    }

    /**
     * Fixed bytes with byte i set to 3 + i; encrypted with the fixed key, they form the preference
     * name under which initKeys stores the blob.
     */
    private static byte[] makeIvBytes(int length) {
        byte ivBytes[] = new byte[length];
        for (int i = 0; i < length; i++) {
            ivBytes[i] = (byte) (3 + i);
        }

        return ivBytes;
    }

    /**
     * Builds and caches the ciphers on first use from the stored blob. Returns null while no blob
     * is stored, and tries again on the next call.
     */
    private static Cipher getEncryptCipher(Context context)
        throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        if (encryptCipher == null) {
            //the preference name of the stored key is encrypted with a fixed key
            byte[] aesKey = makeKeyBytes(32);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(aesKey, "AES"));

            byte[] iv = makeIvBytes(16);

            String encryptedKey = Base64.encodeToString(cipher.doFinal(iv),
                    Base64.NO_WRAP);

            SharedPreferences sharedPref = context.getSharedPreferences(context.getResources()
                                                                               .getString(R.string.preference_file_key),
                    Context.MODE_PRIVATE);

            String encryptedKeyString = sharedPref.getString(encryptedKey, null);

            if (encryptedKeyString != null) {
                //the stored bytes are used as the AES key
                byte[] encrypted = Base64.decode(encryptedKeyString, Base64.NO_WRAP);

                //setup the ciphers
                SecretKeySpec aesSpec = new SecretKeySpec(encrypted, "AES");
                encryptCipher = Cipher.getInstance("AES");
                encryptCipher.init(Cipher.ENCRYPT_MODE, aesSpec);
                decryptCipher = Cipher.getInstance("AES");
                decryptCipher.init(Cipher.DECRYPT_MODE, aesSpec);
            }
        }

        return encryptCipher;
    }
}
