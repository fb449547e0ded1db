import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

import ixtazo.hubedition.util.StringUtils;
import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.xml.XmlWriter;
import ixtazo.hubedition.util.xml.XmlWriterSettings;
import norraro.linq.IGrouping;
import norraro.linq.LinqMethods;
import norraro.xml.linq.XAttribute;
import norraro.xml.linq.XElement;
import norraro.xml.linq.XName;

/**
 * A caller's use of the library: query a small list, build an XML tree from the result, query
 * the tree and write it out.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		List<String> people = Arrays.asList("ann:Oslo:31", "bob:Rome:25", "cid:Oslo:19", "dan:Bern:42", "eve:Rome:38");

		// norraro.linq: filter the adults, order them by age, group them by city.
		Iterable<String> adults = LinqMethods.where(people, p -> age(p) >= 21);
		Iterable<String> byAge = LinqMethods.orderBy(TypeInformation.String, TypeInformation.Integer, adults, p -> age(p));
		System.out.println("Adults by age: " + LinqMethods.toList(byAge));

		// norraro.xml.linq: one element per city, holding its adults.
		XElement root = new XElement(XName.op_Implicit("cities"));
		for (IGrouping<String, String> city : LinqMethods.groupBy(TypeInformation.String, TypeInformation.String, byAge, p -> p.split(":")[1])) {
			XElement cityElement = new XElement(XName.op_Implicit("city"), new XAttribute(XName.op_Implicit("name"), city.getKey()));
			for (String person : city) {
				cityElement.add(new XElement(XName.op_Implicit("person"), new XAttribute(XName.op_Implicit("age"), age(person)), person.split(":")[0]));
			}
			root.add(cityElement);
		}
		System.out.println("People in Rome: " + LinqMethods.count(TypeInformation.get(XElement.class),
				LinqMethods.where(root.descendants(XName.op_Implicit("person")), e -> e.getParent().attribute(XName.op_Implicit("name")).getValue().equals("Rome"))));

		StringWriter out = new StringWriter();
		XmlWriterSettings settings = new XmlWriterSettings();
		settings.setOmitXmlDeclaration(true);
		XmlWriter writer = XmlWriter.create(out, settings);
		root.writeTo(writer);
		writer.close();
		System.out.println(out);

		// ixtazo.hubedition.util: .NET-style formatting.
		double average = LinqMethods.average(adults, p -> age(p));
		System.out.println(StringUtils.format("Average adult age: {0:0.00}", average));
	}

	private static int age(String person) {
		return Integer.parseInt(person.split(":")[2]);
	}
}
