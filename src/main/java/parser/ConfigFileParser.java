package parser;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/**
 * Writes one downloaded JSON config into download-db; true when it was taken in.
 */
public interface ConfigFileParser {
    boolean parseConfig(JSONObject config, Context context);
}
