/*
 * Holds the call and SMS number rules for the whole process and keeps them on disk in the
 * app-private file 'phone_masks'. init loads the saved JSON only while no rules are in memory,
 * then starts the contact flag check. update parses new JSON at once and saves it on the Rx io
 * scheduler. getVersion returns the string passed to init or update, and getRulesVersion returns
 * the version inside the parsed rules.
 */
package com.solrevik.button.db;

import android.content.Context;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MappingIterator;
import com.fasterxml.jackson.databind.MappingJsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jaldatro.common.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public final class PhoneMasks {
	private static final PhoneMasks INSTANCE = new PhoneMasks();
	private final ObjectMapper mapper;
	private PhoneNumberRules rules;
	private String version;

	private PhoneMasks() {
		mapper = new ObjectMapper(new MappingJsonFactory());
	}

	public static PhoneMasks getInstance() {
		return INSTANCE;
	}

	/**
	 * The version is stored on every call. When no saved file exists, rules stay null and
	 * checkLocalContacts returns without doing any work.
	 */
	public void init(final Context context, final String version) {
		this.version = version;
		if (rules == null) {
			parseMasks(readSavedMasks(context));
			MsisdnUtils.checkLocalContacts(context);
		}
	}

	/**
	 * Rules in memory change before saving starts, so later checks use them even if the write
	 * fails. The tree is turned into plain objects and back into a string to write compact JSON.
	 */
	public void update(final Context context, final JsonNode masks, final String version) {
		this.version = version;
		parseMasks(masks);
		Observable.fromCallable((Callable<Object>) () -> {
			Object object = mapper.treeToValue(masks, Object.class);
			final String normMasks = mapper.writeValueAsString(object);
			saveMasks(context, normMasks);
			return null;
		}).subscribeOn(rx.schedulers.Schedulers.io()).subscribe();
	}

	/**
	 * Null input, or JSON that does not bind to PhoneNumberRules, leaves the current rules in
	 * place.
	 */
	private void parseMasks(final JsonNode masks) {
		Logger.debug("parseMasks: %s", masks);
		if (masks != null) {
			try {
				rules = mapper.treeToValue(masks, PhoneNumberRules.class);
				Logger.debug("parseMasks: Done");
			} catch (JsonProcessingException e) {
				Logger.error(e);
			}
		}
	}

	List<PhoneNumberRules.Rule> getCallRules() {
		return rules == null ? null : rules.rulesCalls;
	}

	List<PhoneNumberRules.Rule> getSmsRules() {
		return rules == null ? null : rules.rulesSms;
	}

	public String getRulesVersion() {
		return rules == null ? null : rules.version;
	}

	/**
	 * Returns the first JSON value in the file, or null when the file is missing, empty or
	 * unreadable.
	 */
	private JsonNode readSavedMasks(final Context context) {
		try {
			final File file = new File(context.getFilesDir(), "phone_masks");
			if (file.exists()) {
				try (final JsonParser parser = mapper.getFactory().createParser(file);
						final MappingIterator<JsonNode> iterator =
								mapper.readValues(
										parser,
										JsonNode.class)) {
					if (iterator.hasNextValue()) {
						return iterator.nextValue();
					}
				}
			}
		} catch (IOException e) {
			Logger.exception(e);
		}
		return null;
	}

	/**
	 * The PHONE_MASKS_VERSION preference is taken from the rules in memory at write time, not from
	 * the data being written.
	 */
	private void saveMasks(final Context context, final String data) {
		Logger.debug("saveMasks: %s", data);
		try {
			try (OutputStreamWriter file = new OutputStreamWriter(
					context.openFileOutput("phone_masks", Context.MODE_PRIVATE))) {
				file.write(data);
				final String version = rules == null ? null : rules.version;
				PreferencesHolder.get().putString("PHONE_MASKS_VERSION", version);
				Logger.info("saveMasks: done: %s", version);
			}
		} catch (IOException e) {
			Logger.exception(e);
		}
	}

	public String getVersion() {
		return version;
	}
}
