/*
 * Maps a JSON response envelope with Jackson: the capitalized keys ExceptionErrorMessage, Message,
 * Result, Success and TotalCount bind to the annotated fields, with Result as a list of
 * AgentIdResult. Success and TotalCount stay strings as received, and Result stays null unless the
 * JSON or setResult supplies it.
 */
package com.talvivik.offline.storage;

import com.talvivik.offline.api.movie.AgentIdResult;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InactiveAgentResponse {

	@JsonProperty("ExceptionErrorMessage")
	private String ExceptionErrorMessage;
	@JsonProperty("Message")
	private String Message;
	@JsonProperty("Result")
	private List<AgentIdResult> Result = null;
	@JsonProperty("Success")
	private String Success;
	@JsonProperty("TotalCount")
	private String TotalCount;
	/**
	 * Filled only by setAdditionalProperty; with ignoreUnknown and no any-setter annotation,
	 * Jackson drops unknown keys instead of storing them here.
	 */
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	public String getExceptionErrorMessage() {
		return ExceptionErrorMessage;
	}

	public String getMessage() {
		return Message;
	}

	public List<AgentIdResult> getResult() {
		return Result;
	}

	public String getSuccess() {
		return Success;
	}

	public String getTotalCount() {
		return TotalCount;
	}

	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

	public void setExceptionErrorMessage(String ExceptionErrorMessage) {
		this.ExceptionErrorMessage = ExceptionErrorMessage;
	}

	public void setMessage(String Message) {
		this.Message = Message;
	}

	public void setResult(List<AgentIdResult> Result) {
		this.Result = Result;

	}

	public void setSuccess(String Success) {
		this.Success = Success;
	}

	public void setTotalCount(String TotalCount) {
		this.TotalCount = TotalCount;
	}

}
