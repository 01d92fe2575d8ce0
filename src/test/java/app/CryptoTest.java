/*
 * Tests for key handling: AES-CMAC tags, parsing keysets from encrypted bytes, turning keysets
 * into primitives, builders for AES-GCM keys and CMAC parameters, and cipher provider lookup.
 * Keysets are hand-encoded as protobuf bytes with `msg`, then parsed or decrypted. The static
 * block registers a key parser and a primitive constructor for "type.test/K" in global registries,
 * so those registrations, and those made inside tests, stay in place for every later test in the
 * run.
 */
package app;

import static org.junit.Assert.*;

import aead.*;
import aeadapi.Aead;
import app.platform.WrapperHandler;
import app.storage.CompositeHolder;
import app.storage.ConfigHolder;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.protobuf.*;
import crypto.CipherFactory;
import java.security.*;
import java.util.HexFormat;
import java.util.List;
import javax.crypto.Cipher;
import keysetproto.Keyset;
import macparams.*;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import secret.SecretBytes;
import serialization.MutablePrimitiveRegistry;
import serialization.SerializationRegistry;
import tink.*;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {
    /**
     * Ignores associated data and XORs with 0x5a; XOR with the same byte undoes itself, so `read`
     * stores xor(plain) and decryption returns plain.
     */
    static final Aead AEAD = (c, ad) -> xor(c);
    /**
     * Its primitive is the key material as text, for example "k7".
     */
    static final KeyRegistry.KeyManager MANAGER = new KeyRegistry.KeyManager() {
        public String getKeyType() { return "type.test/K"; }
        public Class<?> getPrimitiveClass() { return String.class; }
        public Object getPrimitive(ByteString k) { return k.toStringUtf8(); }
    };
    /**
     * Returns the set itself, so getPrimitive(CharSequence.class) yields the CompositeHolder.
     */
    static final PrimitiveWrapper WRAPPER = new PrimitiveWrapper() {
        public Class<?> getInputPrimitiveClass() { return String.class; }
        public Object wrap(CompositeHolder set) { return set; }
        public Class<?> getPrimitiveClass() { return CharSequence.class; }
    };

    static {
        SerializationRegistry.GLOBAL.registerKeyParser("type.test/K", s -> s.getValue().toStringUtf8());
        // The full primitive appends "!", so "k7" becomes "k7!".
        KeyRegistry.registerPrimitiveConstructor(String.class, String.class, k -> k + "!");
    }

    static byte[] hex(String s) { return HexFormat.of().parseHex(s); }

    static byte[] xor(byte[] b) {
        byte[] r = b.clone();
        for (int i = 0; i < r.length; i++) r[i] ^= 0x5a;
        return r;
    }

    /**
     * Arguments alternate between field number and value, so an even count is required: an Integer
     * is written as uint32, a String as a string field, and anything else must be a ByteString.
     */
    static ByteString msg(Object... f) throws Exception {
        ByteString.Output b = ByteString.newOutput();
        CodedOutputStream o = CodedOutputStream.newInstance(b);
        for (int i = 0; i < f.length; i += 2) {
            int n = (Integer) f[i];
            if (f[i + 1] instanceof Integer v) o.writeUInt32(n, v);
            else if (f[i + 1] instanceof String s) o.writeString(n, s);
            else o.writeBytes(n, (ByteString) f[i + 1]);
        }
        o.flush();
        return b.toByteString();
    }

    /** A TINK-prefixed key whose material is "k" + id. */
    static ByteString key(int id, int status) throws Exception {
        // Layout: field 1 holds the key data (type URL, material "k"+id, field 3 = 1), then
        // status, key id and field 4 = 1; status 1 reads back ENABLED and 2 reads back DISABLED.
        return msg(1, msg(1, "type.test/K", 2, ByteString.copyFromUtf8("k" + id), 3, 1), 2, status, 3, id, 4, 1);
    }

    static ConfigHolder load(Object... f) throws Exception {
        return ConfigHolder.fromKeyset(Keyset.parseFrom(msg(f).toByteArray(), ExtensionRegistryLite.getEmptyRegistry()));
    }

    static Object prim(Object... f) throws Exception { return load(f).getPrimitive(CharSequence.class); }

    static ConfigHolder read(byte[] plain) throws Exception {
        // Puts the XORed keyset into field 2 of the outer message, where readEncryptedKeyset
        // expects the ciphertext.
        return ConfigHolder.readEncryptedKeyset(new KeysetReader(msg(2, ByteString.copyFrom(xor(plain))).toByteArray()), AEAD);
    }

    static GeneralSecurityException fails(String m, ThrowingRunnable r) {
        // Returns the exception so callers can also check its cause.
        GeneralSecurityException e = assertThrows(GeneralSecurityException.class, r);
        assertEquals(m, e.getMessage());
        return e;
    }

    @Test
    public void cr1AesCmac() throws Exception {
        // The constructor derives the two values in secondary and tertiary from the 16-byte key.
        ConfigHolder h = new ConfigHolder(hex("2b7e151628aed2a6abf7158809cf4f3c"));
        assertArrayEquals(hex("fbeed618357133667c85e08f7236a8de"), (byte[]) h.secondary);
        assertArrayEquals(hex("f7ddac306ae266ccf90bc11ee46d513b"), (byte[]) h.tertiary);
        assertArrayEquals(hex("bb1d6929e95937287fa37d129b756746"), h.computeAesCmac(new byte[0], 16));
        byte[] m = hex("6bc1bee22e409f96e93d7e117393172a");
        assertArrayEquals(hex("070a16b46b4d4144f79bdd9dd04a287c"), h.computeAesCmac(m, 16));
        // A tag length of 8 gives the first 8 bytes of the full 16-byte tag.
        assertArrayEquals(hex("070a16b46b4d4144"), h.computeAesCmac(m, 8));
        Class<InvalidAlgorithmParameterException> bad = InvalidAlgorithmParameterException.class;
        // Tags longer than 16 bytes are rejected, and so is a 24-byte key at construction.
        assertThrows(bad, () -> h.computeAesCmac(m, 17));
        assertThrows(bad, () -> new ConfigHolder(new byte[24]));
    }

    @Test
    public void cr2KeysetLoad() throws Exception {
        // Primary id 7, key 7 enabled, key 8 disabled; both entries are kept in order whatever
        // their status.
        ConfigHolder h = read(msg(1, 7, 2, key(7, 1), 2, key(8, 2)).toByteArray());
        assertEquals(List.of("k7", "k8"), ((List<?>) h.secondary).stream().map(e -> ((KeyEntry) e).key).toList());
        // A key whose type URL has no registered parser yields a null entry.
        assertNull(((List<?>) load(2, msg(1, msg(1, "type.test/U"), 2, 1, 3, 3, 4, 1)).secondary).get(0));
        // toString prints type, status, id and prefix for each key, but never the key material.
        String info = "  type_url: \"type.test/K\"\n  status: %s\n  key_id: %d\n  output_prefix_type: TINK\n}\n";
        assertEquals("primary_key_id: 7\nkey_info {\n" + String.format(info, "ENABLED", 7)
            + "key_info {\n" + String.format(info, "DISABLED", 8), h.toString());
        // Zero input bytes and a keyset without keys both fail as empty.
        fails("empty keyset", () -> ConfigHolder.readEncryptedKeyset(new KeysetReader(new byte[0]), AEAD));
        fails("empty keyset", () -> read(msg(1, 7).toByteArray()));
        // 0x12 opens field 2 with length 5, but no data follows, so the key material counts as
        // corrupted.
        fails("invalid keyset, corrupted key material", () -> read(new byte[] {0x12, 5}));
    }

    @Test
    public void cr3KeysetPrimitive() throws Exception {
        // These registrations are global and stay in place after this test.
        KeyRegistry.registerKeyManager(MANAGER);
        MutablePrimitiveRegistry.GLOBAL_INSTANCE.registerPrimitiveWrapper(WRAPPER);
        // Keys 7 and 8 are enabled; key 9 is disabled.
        ConfigHolder h = load(1, 7, 2, key(7, 1), 2, key(8, 1), 2, key(9, 2));
        CompositeHolder set = (CompositeHolder) h.getPrimitive(CharSequence.class);
        assertEquals("k7", set.getPrimary().getPrimitive());
        assertEquals("k7!", set.getPrimary().getFullPrimitive());
        // The identifier is the byte 0x01 followed by the key id as four big-endian bytes, for
        // example 01 00000007.
        assertArrayEquals(hex("0100000007"), set.getPrimary().getIdentifier());
        assertEquals("k8", set.getPrimitive(hex("0100000008")).get(0).getPrimitive());
        // Disabled key 9 is left out of the set, so its identifier matches nothing.
        assertTrue(set.getPrimitive(hex("0100000009")).isEmpty());
        fails("No wrapper found for java.lang.Runnable", () -> h.getPrimitive(Runnable.class));
        // Fails when no key is enabled, when the primary id occurs on two enabled keys, and when
        // the primary id (5) matches no key.
        fails("keyset must contain at least one ENABLED key", () -> prim(1, 7, 2, key(7, 2)));
        fails("keyset contains multiple primary keys", () -> prim(1, 7, 2, key(7, 1), 2, key(7, 1)));
        fails("keyset doesn't contain a valid primary key", () -> prim(1, 5, 2, key(7, 1)));
    }

    @Test
    public void cr4AesGcmKey() throws Exception {
        SecretBytes kb = SecretBytes.copyFrom(new byte[16]);
        AesGcmKey k = new ConfigHolder(new AesGcmParameters(16, AesGcmVariant.TINK), kb, 0x01020304, 0).buildAesGcmKey();
        // The TINK variant prefixes 0x01 to id 0x01020304, giving 0101020304.
        assertArrayEquals(hex("0101020304"), k.getOutputPrefix().getArray());
        assertEquals(Integer.valueOf(0x01020304), k.getIdRequirementOrNull());
        k = new ConfigHolder(new AesGcmParameters(16, AesGcmVariant.NO_PREFIX), kb, null, 0).buildAesGcmKey();
        // NO_PREFIX gives an empty prefix and no id requirement.
        assertEquals(0, k.getOutputPrefix().getArray().length);
        assertNull(k.getIdRequirementOrNull());
        AesGcmParameters p32 = new AesGcmParameters(32, AesGcmVariant.TINK);
        // 32-byte parameters against 16 bytes of material fail, and so do missing parameters.
        fails("Key size mismatch", () -> new ConfigHolder(p32, kb, 1, 0).buildAesGcmKey());
        fails("Cannot build without parameters and/or key material", () -> new ConfigHolder(null, kb, 1, 0).buildAesGcmKey());
    }

    @Test
    public void cr5AesCmacParameters() throws Exception {
        ConfigHolder h = new ConfigHolder(0);
        // The builder checks key size, then tag size, then variant, and fails on the first one
        // missing.
        fails("key size not set", h::buildCmacParameters);
        h.setKeySizeBytes(32);
        fails("tag size not set", h::buildCmacParameters);
        h.secondary = 16;
        fails("variant not set", h::buildCmacParameters);
        h.tertiary = AesCmacVariant.TINK;
        AesCmacParameters p = h.buildCmacParameters();
        assertEquals("32 16 TINK", p.keySizeBytes + " " + p.tagSizeBytes + " " + p.variant);
        // 24 bytes is reported in bits (192) and rejected.
        fails("Invalid key size 192; only 128-bit and 256-bit AES keys are supported", () -> h.setKeySizeBytes(24));
    }

    @Test
    public void cr6CipherProvider() throws Exception {
        WrapperHandler w = new WrapperHandler(new CipherFactory(), 0);
        // AES/GCM/NoPadding resolves to the Conscrypt provider.
        assertEquals("Conscrypt", ((Cipher) w.getCipher("AES/GCM/NoPadding")).getProvider().getName());
        String msg = "No good Provider found.";
        // An unknown transformation fails with a NoSuchAlgorithmException as the cause.
        assertTrue(fails(msg, () -> w.getCipher("Nope/X/Y")).getCause() instanceof NoSuchAlgorithmException);
        Provider conscrypt = Security.getProvider("Conscrypt");
        // With Conscrypt removed, lookup fails with the same message but no cause; `finally` puts
        // it back at position 1 for later tests.
        Security.removeProvider("Conscrypt");
        try {
            assertNull(fails(msg, () -> w.getCipher("AES/GCM/NoPadding")).getCause());
        } finally {
            Security.insertProviderAt(conscrypt, 1);
        }
    }
}
