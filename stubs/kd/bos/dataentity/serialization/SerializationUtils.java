package kd.bos.dataentity.serialization;

import com.fasterxml.jackson.databind.ObjectMapper;

import lombok.SneakyThrows;

/** Stand-in for the hosting platform (kd.bos): hands on to Jackson. */
public class SerializationUtils {
    @SneakyThrows
    public static String toJsonString(Object value) {
        return new ObjectMapper().writeValueAsString(value);
    }
}
