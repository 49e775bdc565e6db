// Stand-in for brigadier's CommandSyntaxException: only what Hinged uses.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message, StringReader reader) {
        super(message + " at position " + reader.getCursor() + ": " + reader.getString());
    }
}
