/*
 * Takes arguments in pairs, a MarketDataService method name then a JSON array of its arguments,
 * and converts each array element to the matching generic parameter type with Jackson. It then
 * invokes each public method with that name and argument count on a new service and prints the
 * name with the JSON result.
 */
package kd.tmc.md.example;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.TimeZone;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.tmc.md.service.MarketDataService;

/** The platform's part: calls MarketDataService by method name with a JSON array of arguments. */
public class PlatformCall {
    public static void main(String[] args) throws Exception {
        // Jackson's default zone is UTC, so setting the local zone makes a date like "2026-01-03"
        // parse to local midnight.
        ObjectMapper mapper = new ObjectMapper().setTimeZone(TimeZone.getDefault());
        for (int i = 0; i + 1 < args.length; i += 2) {
            JsonNode json = mapper.readTree(args[i + 1]);
            for (Method method : MarketDataService.class.getMethods()) {
                Type[] types = method.getGenericParameterTypes();
                if (method.getName().equals(args[i]) && types.length == json.size()) {
                    Object[] params = new Object[types.length];
                    for (int p = 0; p < types.length; p++) {
                        params[p] = mapper.convertValue(json.get(p), mapper.constructType(types[p]));
                    }
                    System.out.println(args[i] + " -> " + SerializationUtils.toJsonString(method.invoke(new MarketDataService(), params)));
                }
            }
        }
    }
}
