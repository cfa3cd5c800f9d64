/* Stand-in for the host's resource loader: a resource named relative to a class's package ("../" included), or absolute. */
package oracle.dbtools.util;

import java.io.InputStream;
import java.net.URI;

public class Resource {
	public static InputStream getResourceAsStream(Class<?> cls, String path) {
		String name = path.startsWith("/") ? path.substring(1)
				: URI.create(cls.getName().replace('.', '/')).resolve(path).normalize().getPath();
		return cls.getClassLoader().getResourceAsStream(name);
	}
}
