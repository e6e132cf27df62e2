/*
 * Records each question asked through either method and answers it with the value fixed at
 * construction, ignoring the default, so tests can check both the prompt text and that a script
 * returns the user's answer.
 */
package com.install4j.script;

import com.install4j.api.screens.Console;

import java.util.ArrayList;
import java.util.List;

// A console whose user gives the same answer to every question.
class TestConsole implements Console {

	private final boolean answer;
	/**
	 * Package-private, so tests can read the prompts in the order they were asked.
	 */
	final List<String> questions = new ArrayList<>();

	TestConsole(boolean answer) {
		this.answer = answer;
	}

	@Override
	public boolean askOkCancel(String question, boolean defaultValue) {
		questions.add(question);
		return answer;
	}

	@Override
	public boolean askYesNo(String question, boolean defaultValue) {
		questions.add(question);
		return answer;
	}
}
