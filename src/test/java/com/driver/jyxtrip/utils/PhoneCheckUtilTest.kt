/*
 * Checks PhoneCheckUtil's three validators: mobile numbers, identity numbers and bank cards. Each
 * is given one valid value and several that break a single rule.
 */
package com.driver.jyxtrip.utils

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PhoneCheckUtilTest {

    @Test
    fun phoneNeedsElevenDigitsStartingWithOneAndThreeToNine() {
        assertTrue(PhoneCheckUtil.phoneCheck("13812345678"))
        // Rejected for a second digit of 2.
        assertFalse(PhoneCheckUtil.phoneCheck("12812345678"))
        // Rejected with ten digits.
        assertFalse(PhoneCheckUtil.phoneCheck("1381234567"))
        // Rejected for a letter in place of the last digit.
        assertFalse(PhoneCheckUtil.phoneCheck("1381234567a"))
    }

    @Test
    fun idNumberNeedsRealBirthDateAndCheckCharacter() {
        assertTrue(PhoneCheckUtil.isLegalId("11010519491231002X"))
        // The check character X is accepted in either case.
        assertTrue(PhoneCheckUtil.isLegalId("11010519491231002x"))
        // Same number with a wrong final check character.
        assertFalse(PhoneCheckUtil.isLegalId("110105194912310021"))
        // 30 February does not exist.
        assertFalse(PhoneCheckUtil.isLegalId("110105194902300028"))
        // One character short of eighteen.
        assertFalse(PhoneCheckUtil.isLegalId("11010519491231002"))
    }

    @Test
    fun bankCardNeedsLuhnCheckDigit() {
        assertTrue(PhoneCheckUtil.checkBankCard("4111111111111111"))
        // Changing the last digit breaks the Luhn sum.
        assertFalse(PhoneCheckUtil.checkBankCard("4111111111111112"))
        // This short number is also rejected.
        assertFalse(PhoneCheckUtil.checkBankCard("41111111111"))
    }
}
