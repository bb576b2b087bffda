/*
 * Static helpers that move a document between a file and ModelSerializer, always as UTF-8 text.
 * Writing and reading each open a buffered stream, and try-with-resources closes it even when
 * serialization fails.
 */
package app.model;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;

import app.editor.model.ColorGroup;
import app.model.io.ModelSerializer;

/**
 * Diagram files: a document stored as the XML of {@link ModelSerializer}, in UTF-8.
 */
public final class ModelFiles {
	/** The extension of diagram files. */
	public static final String EXTENSION = "fretxml";

	private ModelFiles() {
	}

	/** Writes the document into the file, opened with the given options. */
	public static void write(ColorGroup model, Path path, OpenOption[] options) throws IOException {
		// The options decide create, truncate or append behaviour. With an empty array,
		// Files.newBufferedWriter creates the file or truncates an existing one.
		try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8, options)) {
			ModelSerializer.getInstance().write(model, writer);
		}
	}

	/** Reads the document of a file; a missing, damaged or foreign file gives an IOException. */
	public static ColorGroup read(Path path) throws IOException {
		// A file that is not valid UTF-8 makes the reader throw MalformedInputException, which is
		// an IOException, while reading.
		try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
			return ModelSerializer.getInstance().read(reader);
		}
	}
}
