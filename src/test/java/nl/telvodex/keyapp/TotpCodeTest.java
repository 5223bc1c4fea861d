/*
 * Checks the TotpActivity code generator against fixed SHA1 vectors, and checks the verifier's
 * window using a fixed clock so results don't depend on when the test runs. Generator and verifier
 * are inner classes, so each is created from an activity instance.
 */
package nl.telvodex.keyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import java.security.InvalidParameterException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Code generation (RFC 4226 / RFC 6238 SHA1 vectors) and verification within the time window. */
@RunWith(RobolectricTestRunner.class)
public class TotpCodeTest {
    /** "12345678901234567890" in Base32, the RFC test secret. */
    private static final String SECRET = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ";
    /**
     * Built without setup(), so no lifecycle runs; it only serves as the outer object.
     */
    private final TotpActivity totp = Robolectric.buildActivity(TotpActivity.class).get();

    @Test
    public void generatorGivesTheRfcVectors() throws Exception {
        TotpActivity.DefaultCodeGenerator six = totp.new DefaultCodeGenerator();
        String[] hotp = { "755224", "287082", "359152", "969429", "338314", "254676", "287922", "162583", "399871", "520489" };
        for (int counter = 0; counter < hotp.length; counter++) {
            assertEquals(hotp[counter], six.generate(SECRET, counter));
        }
        // Times are divided by the 30 s step. For example, 1234567890 / 30 is exactly 41152263,
        // and 1111111109 / 30 truncates to 37037036.
        assertEquals("081804", six.generate(SECRET, 1111111109L / 30));
        assertEquals("005924", six.generate(SECRET, 1234567890L / 30));
        assertEquals("353130", six.generate(SECRET, 20000000000L / 30));
        TotpActivity.DefaultCodeGenerator eight = totp.new DefaultCodeGenerator(TotpActivity.HashingAlgorithm.SHA1, 8);
        // 59 / 30 gives counter 1, as for hotp[1], and the expected eight digits end in that
        // six-digit code.
        assertEquals("94287082", eight.generate(SECRET, 59 / 30));
    }

    @Test
    public void generatorRefusesBadParameters() {
        assertThrows(InvalidParameterException.class, () -> totp.new DefaultCodeGenerator(TotpActivity.HashingAlgorithm.SHA1, 0));
        assertThrows(InvalidParameterException.class, () -> totp.new DefaultCodeGenerator(null, 6));
    }

    @Test
    public void verifierAcceptsOneStepEitherSide() {
        // time 100 s is step 3: steps 2, 3 and 4 are accepted
        TotpActivity.DefaultCodeVerifier verifier = totp.new DefaultCodeVerifier(totp.new DefaultCodeGenerator(), () -> 100L);
        // The accepted codes are hotp[3], hotp[2] and hotp[4]; hotp[1] and hotp[5] lie one step
        // outside.
        assertTrue(verifier.isValidCode(SECRET, "969429"));
        assertTrue(verifier.isValidCode(SECRET, "359152"));
        assertTrue(verifier.isValidCode(SECRET, "338314"));
        assertFalse(verifier.isValidCode(SECRET, "287082"));
        assertFalse(verifier.isValidCode(SECRET, "254676"));
        // Eight digits ending in the step-3 code are refused, so matching only the last six digits
        // is not enough.
        assertFalse(verifier.isValidCode(SECRET, "38969429"));
    }

    @Test
    public void verifierUsesTheTimeBelowAndroid12() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static, so it is set to R for this test and restored in finally even when an
        // assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        try {
            TotpActivity.DefaultCodeVerifier verifier = totp.new DefaultCodeVerifier(totp.new DefaultCodeGenerator(), () -> 100L);
            assertTrue(verifier.isValidCode(SECRET, "969429"));
            assertFalse(verifier.isValidCode(SECRET, "287082"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
