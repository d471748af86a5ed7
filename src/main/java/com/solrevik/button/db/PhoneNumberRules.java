/*
 * Jackson-mapped phone number rules holding a version string plus separate rule lists read from
 * the "gsm" and "sms" keys. Each rule has a mask and a list of exceptions, and unknown JSON
 * properties are ignored instead of failing parsing.
 */
package com.solrevik.button.db;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PhoneNumberRules {

	@JsonProperty(VERSION)
	String version;

	@JsonProperty(CALL)
	List<Rule> rulesCalls;

	@JsonProperty(SMS)
	List<Rule> rulesSms;

	private static final String VERSION = "version";
	private static final String CALL = "gsm";
	private static final String SMS = "sms";
	private static final String MASK = "mask";

	private static final String EXCEPT = "except";

	static class Rule {

		@JsonProperty(MASK)
		String mask;

		@JsonProperty(EXCEPT)
		List<String> exceptions;
	}
}
