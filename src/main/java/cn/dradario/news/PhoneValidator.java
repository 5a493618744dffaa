/*
 * Static format check for phone numbers.
 */
package cn.dradario.news;

public class PhoneValidator {

	/**
	 * An 11-digit mobile number starting with 1.
	 */
	public static boolean isValidPhone(String phone) {
		// matches requires the whole string to fit, so "+8613800138000" fails.
		return phone != null && phone.matches("1\\d{10}");
	}
}
