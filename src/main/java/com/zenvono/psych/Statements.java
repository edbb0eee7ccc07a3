/*
 * Draws pairs of positive, neutral and negative statements with configurable odds. init must run
 * first: it reads a properties resource for the seed, weights and list locations, builds the
 * static instance, and fills one list per type from text resources. Each call to next picks the
 * type of the first statement, then a distraction of a different type, then marks one of the two
 * as selected. All of these draws come from one seeded Random, so a fixed seed repeats the same
 * draws for the same lists.
 */
package com.zenvono.psych;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.Random;

import org.newdawn.slick.util.ResourceLoader;

public class Statements {

	public static enum Type {
		NEGATIVE, NEUTRAL, POSITIVE;
	}

	/**
	 * One line from a statement list. next sets selected on whichever member of the returned pair
	 * was chosen.
	 */
	public static class Statement {
		public Type type;
		public String text;
		public boolean selected;

		public Statement(Type type, String text) {
			this.type = type;
			this.text = text;
			this.selected = false;
		}
	}

	private Random random;

	private static Statements instance;

	/**
	 * When true, the matching weight properties are ignored and equal weights are used instead.
	 */
	private boolean fairAppearanceWeighting;
	private boolean fairSelectionWeighting;

	/**
	 * weights is indexed positive, neutral, negative, and each Not array keeps the other two types
	 * in that order. Each Select array holds the selection weights of its two named types, first
	 * named first, and the totals cache their sums.
	 */
	private float[] weights;
	private float[] weightsNotPos, weightsNotNeu, weightsNotNeg;
	private float[] weightsSelectPosNeu, weightsSelectPosNeg, weightsSelectNeuNeg;

	private float weightTotals, weightTotalsNotPos, weightTotalsNotNeu, weightTotalsNotNeg;
	private float weightSelectTotalPosNeu, weightSelectTotalPosNeg, weightSelectTotalNeuNeg;

	private ArrayList<Statement> positive;
	private ArrayList<Statement> neutral;
	private ArrayList<Statement> negative;

	/**
	 * The constructor only creates empty lists; init fills weights in place and replaces the other
	 * arrays.
	 */
	private Statements(long seed) {
		this.random = new Random(seed);
		this.positive = new ArrayList<Statement>();
		this.neutral = new ArrayList<Statement>();
		this.negative = new ArrayList<Statement>();

		this.weights = new float[3];
		this.weightsNotPos = new float[3];
		this.weightsNotNeu = new float[2];
		this.weightsNotNeg = new float[2];
	}

	/**
	 * Return a random pair of statements, weighted using the weights provided in
	 * the properties file
	 * 
	 * @return First index contains the first chosen statement, second index
	 *         contains the distraction; exactly one of them is marked selected
	 */
	public static Statement[] next() {
		// init must have run, or instance is null. Every list drawn from must be non-empty, since
		// nextInt(0) throws IllegalArgumentException.
		Statement[] statements = new Statement[2]; 
		// The lists hold the same Statement objects across draws, so earlier marks are cleared.
		for (ArrayList<Statement> list : Arrays.asList(instance.positive, instance.neutral, instance.negative))
			for (Statement statement : list)
				statement.selected = false;
		
		// 0 is positive, 1 neutral, 2 negative. -1 comes back only when no weight takes the draw
		// below zero, for example when all three weights are 0.
		int index = getWeightedRandom(instance.weights, instance.weightTotals);
		
		if(index < 0){
			throw new IllegalStateException("Index can not be less than 0");
		}else if(index == 0){
			// select a positive
			statements[0] = instance.positive.get(instance.random.nextInt(instance.positive.size()));

			// Only the two remaining weights apply here, so with weights 0.5, 0.25 and 0.25 a
			// positive first is paired with a neutral or a negative at even odds.
			int index2 = getWeightedRandom(instance.weightsNotPos, instance.weightTotalsNotPos);

			if (index2 == 0){
				// distraction is neutral
				statements[1] = instance.neutral.get(instance.random.nextInt(instance.neutral.size()));

				// Selection index 0 always means the first type named in the array, here positive,
				// so it marks statements[0]. Branches where the first statement is the
				// second-named type swap this mapping.
				int selectedIndex = getWeightedRandom(instance.weightsSelectPosNeu, instance.weightSelectTotalPosNeu);

				if (selectedIndex == 0)
					statements[0].selected = true;
				else
					statements[1].selected = true;

			}else{
				// distraction is negative
				statements[1] = instance.negative.get(instance.random.nextInt(instance.negative.size()));

				int selectedIndex = getWeightedRandom(instance.weightsSelectPosNeg, instance.weightSelectTotalPosNeg);

				if (selectedIndex == 0)
					statements[0].selected = true;
				else
					statements[1].selected = true;
			}
		}else if(index == 1){
			// select a neutral
			statements[0] = instance.neutral.get(instance.random.nextInt(instance.neutral.size()));

			int index2 = getWeightedRandom(instance.weightsNotNeu, instance.weightTotalsNotNeu);

			if (index2 == 0){
				// distraction is positive
				statements[1] = instance.positive.get(instance.random.nextInt(instance.positive.size()));

				int selectedIndex = getWeightedRandom(instance.weightsSelectPosNeu, instance.weightSelectTotalPosNeu);

				// The positive is the distraction in this branch, so index 0 marks statements[1].
				if (selectedIndex == 0)
					statements[1].selected = true;
				else
					statements[0].selected = true;

			}else{
				// distraction is negative
				statements[1] = instance.negative.get(instance.random.nextInt(instance.negative.size()));

				int selectedIndex = getWeightedRandom(instance.weightsSelectNeuNeg, instance.weightSelectTotalNeuNeg);

				if (selectedIndex == 0)
					statements[0].selected = true;
				else
					statements[1].selected = true;
			}
		}else{
			// select a negative
			statements[0] = instance.negative.get(instance.random.nextInt(instance.negative.size()));

			int index2 = getWeightedRandom(instance.weightsNotNeg, instance.weightTotalsNotNeg);

			if (index2 == 0){
				// distraction is positive
				statements[1] = instance.positive.get(instance.random.nextInt(instance.positive.size()));

				int selectedIndex = getWeightedRandom(instance.weightsSelectPosNeg, instance.weightSelectTotalPosNeg);

				// Index 0 is positive, which is the distraction here.
				if (selectedIndex == 0)
					statements[1].selected = true;
				else
					statements[0].selected = true;

			}else{
				// distraction is neutral
				statements[1] = instance.neutral.get(instance.random.nextInt(instance.neutral.size()));

				int selectedIndex = getWeightedRandom(instance.weightsSelectNeuNeg, instance.weightSelectTotalNeuNeg);

				// Index 0 is neutral, which is the distraction here.
				if (selectedIndex == 0)
					statements[1].selected = true;
				else
					statements[0].selected = true;
			}
		}

		return statements;
	}

	private static int getWeightedRandom(float[] weights, float total) {
		// Scaling by the total lets the weights be any non-negative values; they need not sum to
		// 1.
		float random = instance.random.nextFloat() * total;
		int index = -1;
		// The loop subtracts each weight in turn and stops at the first one that takes the
		// remainder below zero. With three weights of 0.33 (total 0.99) and a draw of 0.5: 0.5 −
		// 0.33 = 0.17, then 0.17 − 0.33 < 0, which gives index 1.
		for(int i = 0; i < weights.length && index < 0; i++){
			random -= weights[i];
			if(random < 0){
				index = i;
			}
		}

		return index;
	}

	public static void init() throws IOException {
		Properties properties = new Properties();
		// An IOException from reading the properties propagates, and Game wraps it in a
		// SlickException.
		try (InputStream stream = ResourceLoader
				.getResourceAsStream("com/zenvono/psych/assets/statements/StatementProps.properties")) {
			properties.load(stream);
		}

		// Instantiate the instance
		if (properties.containsKey("random.seed")) {
			// init builds a new instance on every call, so re-running it discards earlier weights
			// and lists. A malformed seed throws NumberFormatException; with no seed, the current
			// time makes each run differ.
			instance = new Statements(Long.parseLong(properties.getProperty("random.seed")));
		}else{
			instance = new Statements(System.currentTimeMillis());
		}

		// Load the weightings
		if (properties.containsKey("weighting.appearance.fair")) {
			// parseBoolean returns true only for "true" in any letter case; any other value leaves
			// fair weighting off.
			instance.fairAppearanceWeighting = Boolean.parseBoolean(properties
					.getProperty("weighting.appearance.fair"));
		}else{
			instance.fairAppearanceWeighting = false;
		}

		if (!instance.fairAppearanceWeighting) {
			// A missing key defaults to 0.33, the same value the fair branch uses.
			instance.weights[0] = Float.parseFloat(properties.getProperty(
					"weighting.appearance.positive", "0.33"));
			instance.weights[1] = Float.parseFloat(properties.getProperty(
					"weighting.appearance.neutral", "0.33"));
			instance.weights[2] = Float.parseFloat(properties.getProperty(
					"weighting.appearance.negative", "0.33"));
		}else{
			instance.weights[0] = 0.33f;
			instance.weights[1] = 0.33f;
			instance.weights[2] = 0.33f;
		}

		instance.weightsNotPos = new float[] { instance.weights[1], instance.weights[2] };
		instance.weightsNotNeu = new float[] { instance.weights[0], instance.weights[2] };
		instance.weightsNotNeg = new float[] { instance.weights[0], instance.weights[1] };

		instance.weightTotals = instance.weights[0] + instance.weights[1] + instance.weights[2];
		instance.weightTotalsNotPos = instance.weightsNotPos[0] + instance.weightsNotPos[1];
		instance.weightTotalsNotNeu = instance.weightsNotNeu[0] + instance.weightsNotNeu[1];
		instance.weightTotalsNotNeg = instance.weightsNotNeg[0] + instance.weightsNotNeg[1];

		if (properties.containsKey("weighting.selection.fair")) {
			instance.fairSelectionWeighting = Boolean.parseBoolean(properties
					.getProperty("weighting.selection.fair"));
		}else{
			instance.fairSelectionWeighting = false;
		}

		if (!instance.fairSelectionWeighting) {
			// Both pairs a type appears in share that type's single selection weight. For example,
			// positive 0.7 and neutral 0.3 make a positive-neutral pair mark the positive 70% of
			// the time. Missing keys default to 0.5.
			instance.weightsSelectPosNeu = new float[] {
					Float.parseFloat(properties
							.getProperty("weighting.selection.positive", "0.5")),
							Float.parseFloat(properties
									.getProperty("weighting.selection.neutral", "0.5")) };
			instance.weightsSelectPosNeg = new float[] {
					Float.parseFloat(properties
							.getProperty("weighting.selection.positive", "0.5")),
							Float.parseFloat(properties.getProperty(
									"weighting.selection.negative", "0.5")) };
			instance.weightsSelectNeuNeg = new float[] {
					Float.parseFloat(properties
							.getProperty("weighting.selection.neutral", "0.5")),
							Float.parseFloat(properties.getProperty(
									"weighting.selection.negative", "0.5")) };
		}else{
			instance.weightsSelectPosNeu = new float[] { 1f/2f, 1f/2f};
			instance.weightsSelectPosNeg = new float[] { 1f/2f, 1f/2f};
			instance.weightsSelectNeuNeg = new float[] { 1f/2f, 1f/2f};
		}

		instance.weightSelectTotalPosNeu = instance.weightsSelectPosNeu[0] + instance.weightsSelectPosNeu[1];
		instance.weightSelectTotalPosNeg = instance.weightsSelectPosNeg[0] + instance.weightsSelectPosNeg[1];
		instance.weightSelectTotalNeuNeg = instance.weightsSelectNeuNeg[0] + instance.weightsSelectNeuNeg[1];

		// Load the lists
		if (properties.containsKey("list.positive")) {
			load(Type.POSITIVE, properties.getProperty("list.positive"));
		}
		if (properties.containsKey("list.neutral")) {
			load(Type.NEUTRAL, properties.getProperty("list.neutral"));
		}
		if (properties.containsKey("list.negative")) {
			load(Type.NEGATIVE, properties.getProperty("list.negative"));
		}
	}

	/**
	 * loc is a resource path from the properties. Every line, blank ones included, becomes one
	 * Statement appended to the list for its type.
	 */
	private static void load(Type type, String loc) throws IOException {
		// Lines are decoded with the platform's default charset.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				ResourceLoader.getResourceAsStream(loc)))) {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				if (type == Type.POSITIVE) {
					instance.positive.add(new Statement(type, line));
				} else if (type == Type.NEUTRAL) {
					instance.neutral.add(new Statement(type, line));
				} else {
					instance.negative.add(new Statement(type, line));
				}
			}
		}
	}
}
