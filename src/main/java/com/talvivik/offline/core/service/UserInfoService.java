/*
 * Converts lists of ClientScanResult to and from pretty-printed JSON with Jackson; both directions
 * print errors and swallow them.
 */
package com.talvivik.offline.core.service;

import com.talvivik.offline.core.model.ClientScanResult;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserInfoService {

	/**
	 * Returns "" only when Jackson fails; an empty list serializes to an empty JSON array instead.
	 */
	public static String createJsonString(ArrayList<ClientScanResult> gPList) {
		String data = "";
		ObjectMapper mapper = new ObjectMapper();
		try {

			data = mapper.writerWithDefaultPrettyPrinter()
					.writeValueAsString(gPList);

		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return data;

	}

	/**
	 * Returns null for malformed or unreadable JSON; Jackson builds an ArrayList for the List
	 * collection type, which is why the cast holds.
	 */
	public static ArrayList<ClientScanResult> getObjectArray(String data) {

		ObjectMapper mapper = new ObjectMapper();
		try {

			ArrayList<ClientScanResult> list = mapper.readValue(data,
					mapper.getTypeFactory().constructCollectionType(
							List.class, ClientScanResult.class));
			return list;

		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

}
