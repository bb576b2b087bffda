/*
 * Writes a ColorGroup document and the object graph under it as indented XML, found by reflection,
 * and rebuilds the graph from that text. write builds the text in memory through the recursive
 * writeValue, which gives each array, collection, map and object an id when first met and writes a
 * ref on any later meeting; isSkipped and fieldsOf decide what is left out. read parses the text,
 * checks the diagram root and hands its first child element to readValue. readValue mirrors the
 * writer's tags, registers each id before reading the contents and loads object, enum, collection
 * and map classes through classNamed. Ids match only because both sides visit values in the same
 * order.
 */
package app.model.io;

import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Resource;
import org.eclipse.swt.widgets.Widget;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import app.editor.model.ColorGroup;
import app.model.ModelElement;

/**
 * Writes a document and everything it holds as plain XML, and reads it back. Every object is written
 * with its class and its fields; transient fields and what belongs to the screen rather than to the
 * document (listeners, edit parts, figures, viewers, widgets, colours and fonts) are left out. An
 * object met a second time is written as a reference to its first occurrence.
 */
public class ModelSerializer {
	/** The version of the file format. */
	public static final String VERSION = "1";

	/**
	 * Holds no state between calls: write and read each make their own id map, so one shared
	 * instance serves all callers.
	 */
	private static final ModelSerializer INSTANCE = new ModelSerializer();

	/**
	 * Boxed primitives, written under their lower-cased simple names such as integer and
	 * character, which are the tags readValue's switch accepts.
	 */
	private static final Set<Class<?>> WRAPPERS = Set.of(Boolean.class, Integer.class, Long.class, Short.class,
			Byte.class, Double.class, Float.class, Character.class);

	/** The packages of the classes a file may name: the program's own and those of the library values it keeps. */
	private static final List<String> DIAGRAM_PACKAGES = List.of("app.", "org.eclipse.draw2d.geometry.",
			"org.eclipse.swt.graphics.");

	public static ModelSerializer getInstance() {
		return INSTANCE;
	}

	/** Writes the document to the writer. */
	public void write(ColorGroup model, Writer writer) throws IOException {
		// The text is built in memory and given to the writer in one call, so a walk that throws,
		// say on an unreadable field, writes nothing.
		StringBuilder out = new StringBuilder();
		// XML 1.1 is declared because escape writes control characters as character references,
		// which XML 1.0 forbids for most of them.
		out.append("<?xml version=\"1.1\" encoding=\"UTF-8\"?>\n");
		out.append("<diagram version=\"").append(VERSION).append("\">\n");
		// A new identity map per call makes ids start at 1 in each file and keeps equal but
		// distinct containers apart.
		writeValue(out, model, new IdentityHashMap<>(), 1);
		out.append("</diagram>\n");
		writer.write(out.toString());
		writer.flush();
	}

	/** Reads a document written by {@link #write}; a damaged or foreign text gives an IOException. */
	public ColorGroup read(Reader reader) throws IOException {
		Document document;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// The parser then refuses any DOCTYPE; a parser lacking this feature throws here,
			// which the catch below reports as an IOException.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler());
			document = builder.parse(new InputSource(reader));
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Not a diagram file: " + e.getMessage(), e);
		}
		Element root = document.getDocumentElement();
		if (!"diagram".equals(root.getTagName()))
			throw new IOException("Not a diagram file: root element " + root.getTagName());
		// Only the first child element is read; the indentation's whitespace between tags is text,
		// not an element, and is passed over.
		Element content = firstElement(root);
		if (content == null)
			throw new IOException("The diagram file holds no document");
		// Unknown classes, bad numbers, missing fields and reflection failures leave readValue as
		// other exceptions and are wrapped here as IOException.
		try {
			Object model = readValue(content, new HashMap<>());
			if (!(model instanceof ColorGroup))
				throw new IOException("The diagram file holds no document");
			return (ColorGroup) model;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Damaged diagram file: " + e, e);
		}
	}

	/**
	 * Called only with non-null values. JDK classes are kept only as strings, boxes, enums,
	 * arrays, collections and maps, so a java.io.File is left out; other classes are left out when
	 * they belong to the display or are lambda or synthetic classes.
	 */
	private static boolean isSkipped(Object value) {
		Class<?> type = value.getClass();
		if (!isWritableObject(type))
			return !(value instanceof String || WRAPPERS.contains(type) || value instanceof Enum || type.isArray()
					|| value instanceof Collection || value instanceof Map);
		return value instanceof EditPart || value instanceof EditPartViewer || value instanceof IFigure
				|| value instanceof Widget || value instanceof Device || value instanceof Resource
				|| (value instanceof PropertyChangeListener && !(value instanceof ModelElement)) || type.isSynthetic()
				|| type.getName().contains("$$Lambda");
	}

	/** Objects written field by field: the program's own and the library value classes, not the JDK's. */
	private static boolean isWritableObject(Class<?> type) {
		String name = type.getName();
		return !name.startsWith("java.") && !name.startsWith("javax.") && !name.startsWith("jdk.")
				&& !name.startsWith("sun.");
	}

	private void writeValue(StringBuilder out, Object value, Map<Object, Integer> ids, int depth) {
		indent(out, depth);
		if (value == null) {
			out.append("<null/>\n");
			return;
		}
		// Strings, boxes and enums come before the id check and never get an id, so one String met
		// twice is written twice; each later branch registers its value before its contents, so a
		// cycle back to it becomes a ref.
		Class<?> type = value.getClass();
		if (value instanceof String) {
			out.append("<string>").append(escape((String) value)).append("</string>\n");
		} else if (WRAPPERS.contains(type)) {
			String tag = type.getSimpleName().toLowerCase();
			// The numeric code keeps a space, a line end or a control character exact in the text:
			// 'A' is written as 65.
			String text = value instanceof Character ? Integer.toString((Character) value) : value.toString();
			out.append('<').append(tag).append('>').append(text).append("</").append(tag).append(">\n");
		} else if (value instanceof Enum) {
			// getDeclaringClass names the enum type even for a constant with its own body, whose
			// anonymous class Enum.valueOf would not accept.
			out.append("<enum class=\"").append(((Enum<?>) value).getDeclaringClass().getName()).append("\">")
					.append(((Enum<?>) value).name()).append("</enum>\n");
		} else if (ids.containsKey(value)) {
			out.append("<ref id=\"").append(ids.get(value)).append("\"/>\n");
		} else if (value instanceof byte[]) {
			ids.put(value, ids.size() + 1);
			out.append("<bytes id=\"").append(ids.get(value)).append("\">")
					.append(Base64.getEncoder().encodeToString((byte[]) value)).append("</bytes>\n");
		} else if (type.isArray()) {
			ids.put(value, ids.size() + 1);
			out.append("<array id=\"").append(ids.get(value)).append("\" class=\"")
					.append(type.getComponentType().getName()).append("\">\n");
			// Through writeItem a left-out element becomes null, so the array keeps its length and
			// indices.
			for (int i = 0; i < Array.getLength(value); i++)
				writeItem(out, Array.get(value, i), ids, depth + 1);
			indent(out, depth);
			out.append("</array>\n");
		} else if (value instanceof Collection) {
			ids.put(value, ids.size() + 1);
			out.append("<collection id=\"").append(ids.get(value)).append("\" class=\"").append(type.getName())
					.append("\">\n");
			// Unlike arrays, collections drop left-out items: a list of a shape, a figure and
			// another shape is written with two items.
			for (Object item : (Collection<?>) value)
				if (item == null || !isSkipped(item))
					writeValue(out, item, ids, depth + 1);
			indent(out, depth);
			out.append("</collection>\n");
		} else if (value instanceof Map) {
			ids.put(value, ids.size() + 1);
			out.append("<map id=\"").append(ids.get(value)).append("\" class=\"").append(type.getName())
					.append("\">\n");
			// An entry is dropped whole when its key is null or left out, or when its value is
			// left out; a null value is kept.
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				if (entry.getKey() == null || isSkipped(entry.getKey())
						|| (entry.getValue() != null && isSkipped(entry.getValue())))
					continue;
				indent(out, depth + 1);
				out.append("<entry>\n");
				// Key before value, the order readValue reads them in, so the ids given here match
				// on reading.
				writeValue(out, entry.getKey(), ids, depth + 2);
				writeValue(out, entry.getValue(), ids, depth + 2);
				indent(out, depth + 1);
				out.append("</entry>\n");
			}
			indent(out, depth);
			out.append("</map>\n");
		} else {
			ids.put(value, ids.size() + 1);
			out.append("<object id=\"").append(ids.get(value)).append("\" class=\"").append(type.getName())
					.append("\">\n");
			// The in attribute names the declaring class, so same-named fields of a class and its
			// superclass stay apart on reading.
			for (Field field : fieldsOf(type)) {
				Object fieldValue;
				try {
					fieldValue = field.get(value);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
				// A left-out value omits the field element, so on reading the field keeps what
				// newObject's construction gave it; a null is written and set back.
				if (fieldValue != null && isSkipped(fieldValue))
					continue;
				indent(out, depth + 1);
				out.append("<field name=\"").append(field.getName()).append("\" in=\"")
						.append(field.getDeclaringClass().getName()).append("\">\n");
				writeValue(out, fieldValue, ids, depth + 2);
				indent(out, depth + 1);
				out.append("</field>\n");
			}
			indent(out, depth);
			out.append("</object>\n");
		}
	}

	/** Writes an element of an array; a left-out value is written as null. */
	private void writeItem(StringBuilder out, Object item, Map<Object, Integer> ids, int depth) {
		writeValue(out, item != null && isSkipped(item) ? null : item, ids, depth);
	}

	/**
	 * The fields written for a class: every instance field, the superclasses' first, with the
	 * reference of an inner object to its outer one.
	 */
	private static List<Field> fieldsOf(Class<?> type) {
		List<Field> fields = new ArrayList<>();
		// Superclass fields come first, through recursion that stops at the first JDK superclass,
		// such as Object, whose fields are never written.
		if (type.getSuperclass() != null && isWritableObject(type.getSuperclass()))
			fields.addAll(fieldsOf(type.getSuperclass()));
		for (Field field : type.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
					|| (field.isSynthetic() && !field.getName().startsWith("this$")))
				continue;
			field.setAccessible(true);
			fields.add(field);
		}
		return fields;
	}

	private Object readValue(Element element, Map<String, Object> ids) throws Exception {
		String tag = element.getTagName();
		String text = element.getTextContent();
		switch (tag) {
		case "null":
			return null;
		case "string":
			return text;
		case "boolean":
			return Boolean.valueOf(text);
		case "integer":
			return Integer.valueOf(text);
		case "long":
			return Long.valueOf(text);
		case "short":
			return Short.valueOf(text);
		case "byte":
			return Byte.valueOf(text);
		case "double":
			return Double.valueOf(text);
		case "float":
			return Float.valueOf(text);
		case "character":
			return Character.valueOf((char) Integer.parseInt(text));
		case "enum":
			// An unknown constant name makes Enum.valueOf throw, which read reports as a damaged
			// file.
			return enumValue(classNamed(element.getAttribute("class"), Enum.class), text);
		case "ref": {
			String id = element.getAttribute("id");
			// Ids are given in document order and a ref always follows its target, so an id not
			// seen yet means the text is damaged.
			if (!ids.containsKey(id))
				throw new IOException("Damaged diagram file: unknown reference " + id);
			return ids.get(id);
		}
		case "bytes": {
			byte[] bytes = Base64.getDecoder().decode(text.trim());
			ids.put(element.getAttribute("id"), bytes);
			return bytes;
		}
		case "array": {
			List<Element> items = childElements(element);
			Object array = Array.newInstance(classFor(element.getAttribute("class")), items.size());
			// Each container and object is registered before its contents are read, which lets a
			// ref inside it point back to it.
			ids.put(element.getAttribute("id"), array);
			for (int i = 0; i < items.size(); i++)
				Array.set(array, i, readValue(items.get(i), ids));
			return array;
		}
		case "collection": {
			Collection<Object> collection = newCollection(classNamed(element.getAttribute("class"), Collection.class));
			ids.put(element.getAttribute("id"), collection);
			for (Element item : childElements(element))
				collection.add(readValue(item, ids));
			return collection;
		}
		case "map": {
			Map<Object, Object> map = newMap(classNamed(element.getAttribute("class"), Map.class));
			ids.put(element.getAttribute("id"), map);
			for (Element entry : childElements(element)) {
				List<Element> pair = childElements(entry);
				if (pair.size() != 2)
					throw new IOException("Damaged diagram file: a map entry without key and value");
				map.put(readValue(pair.get(0), ids), readValue(pair.get(1), ids));
			}
			return map;
		}
		case "object": {
			Class<?> type = classNamed(element.getAttribute("class"), Object.class);
			Object object = newObject(type);
			ids.put(element.getAttribute("id"), object);
			for (Element fieldElement : childElements(element)) {
				Field field = classNamed(fieldElement.getAttribute("in"), Object.class)
						.getDeclaredField(fieldElement.getAttribute("name"));
				field.setAccessible(true);
				Element valueElement = firstElement(fieldElement);
				if (valueElement == null)
					throw new IOException("Damaged diagram file: field " + field.getName() + " has no value");
				// With setAccessible, set also writes final instance fields; a value of the wrong
				// type makes it throw IllegalArgumentException.
				field.set(object, readValue(valueElement, ids));
			}
			return object;
		}
		default:
			throw new IOException("Damaged diagram file: unknown element " + tag);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object enumValue(Class<?> type, String name) {
		return Enum.valueOf((Class) type, name);
	}

	private static Class<?> classFor(String name) throws ClassNotFoundException {
		// Class.forName cannot load primitive types by name, so the names Class.getName gives them
		// are mapped here.
		switch (name) {
		case "int":
			return int.class;
		case "boolean":
			return boolean.class;
		case "double":
			return double.class;
		case "float":
			return float.class;
		case "long":
			return long.class;
		case "short":
			return short.class;
		case "char":
			return char.class;
		case "byte":
			return byte.class;
		default:
			return Class.forName(name, false, ModelSerializer.class.getClassLoader());
		}
	}

	/**
	 * A class a file names for a value of the given kind: one of the program's own or a library value class it
	 * keeps, or for a collection or map also one of the JDK's. Any other class is refused before it is loaded,
	 * and none is initialised here.
	 */
	private static Class<?> classNamed(String name, Class<?> kind) throws IOException, ClassNotFoundException {
		// java.util classes pass only as collection or map classes: a written ArrayList is
		// rebuilt, but java.util.Date named as an object is refused.
		boolean container = kind == Collection.class || kind == Map.class;
		if (DIAGRAM_PACKAGES.stream().noneMatch(name::startsWith) && !(container && name.startsWith("java.util.")))
			throw new IOException("Damaged diagram file: " + name + " is not a class of a diagram");
		Class<?> type = Class.forName(name, false, ModelSerializer.class.getClassLoader());
		// Inside the allowed packages a class of the wrong kind is refused, as is any SWT Resource
		// such as Color or Font, which writing leaves out too.
		if (!kind.isAssignableFrom(type) || Resource.class.isAssignableFrom(type))
			throw new IOException("Damaged diagram file: " + name + " is not a class of a diagram");
		return type;
	}

	/** A new collection of the written class, or a plain one when that class cannot be made (e.g. unmodifiable). */
	@SuppressWarnings("unchecked")
	private static Collection<Object> newCollection(Class<?> type) {
		try {
			// getConstructor finds only a public no-argument constructor; otherwise sets become a
			// LinkedHashSet, keeping file order, and anything else an ArrayList.
			return (Collection<Object>) type.getConstructor().newInstance();
		} catch (ReflectiveOperationException | RuntimeException e) {
			return Set.class.isAssignableFrom(type) ? new LinkedHashSet<>() : new ArrayList<>();
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<Object, Object> newMap(Class<?> type) {
		try {
			// Same rule as newCollection; the fallback LinkedHashMap keeps entries in file order.
			return (Map<Object, Object>) type.getConstructor().newInstance();
		} catch (ReflectiveOperationException | RuntimeException e) {
			return new LinkedHashMap<>();
		}
	}

	/**
	 * A new object of the class: through its no-argument constructor, or else through the no-argument
	 * constructor of its nearest superclass that has one (the class's own constructors do not run).
	 */
	private static Object newObject(Class<?> type) throws ReflectiveOperationException {
		try {
			Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (NoSuchMethodException e) {
			Class<?> base = type.getSuperclass();
			Constructor<?> baseConstructor = null;
			// For a class the climb ends at Object at the latest, which has a no-argument
			// constructor.
			while (baseConstructor == null) {
				try {
					baseConstructor = base.getDeclaredConstructor();
				} catch (NoSuchMethodException e2) {
					base = base.getSuperclass();
				}
			}
			// ReflectionFactory, from jdk.unsupported, makes a constructor that allocates the
			// requested class but runs only the base constructor. Fields declared below that base
			// stay null, zero or false until readValue sets the written ones.
			Constructor<?> constructor = sun.reflect.ReflectionFactory.getReflectionFactory()
					.newConstructorForSerialization(type, baseConstructor);
			return constructor.newInstance();
		}
	}

	private static Element firstElement(Element parent) {
		List<Element> children = childElements(parent);
		return children.isEmpty() ? null : children.get(0);
	}

	private static List<Element> childElements(Element parent) {
		List<Element> children = new ArrayList<>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
			if (node instanceof Element)
				children.add((Element) node);
		return children;
	}

	private static void indent(StringBuilder out, int depth) {
		for (int i = 0; i < depth; i++)
			out.append('\t');
	}

	/** Escapes the XML markup characters, and control characters (line ends among them) as character references. */
	private static String escape(String text) {
		StringBuilder escaped = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '<':
				escaped.append("&lt;");
				break;
			case '>':
				escaped.append("&gt;");
				break;
			case '&':
				escaped.append("&amp;");
				break;
			default:
				// Control characters, tab and line ends included, and 0x7f to 0x9f become decimal
				// references, a line end as &#10;. The parser would normalise a literal line end
				// or carriage return, and XML 1.1 requires references for most of 0x7f to 0x9f.
				if (c < 0x20 || (c >= 0x7f && c <= 0x9f))
					escaped.append("&#").append((int) c).append(';');
				else
					escaped.append(c);
			}
		}
		return escaped.toString();
	}
}
