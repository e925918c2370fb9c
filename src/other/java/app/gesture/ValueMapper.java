/*
 * Picks its behaviour by kind. Kind 0 maps a Theme to its key, and kind 1 advances a SqlStatement
 * and returns next()'s result. Kind 2 collects column 0 of every remaining row into an IntList and
 * returns IntListCodec's encoding. Any other kind returns DefaultProvider.instance.get().
 */
package app.gesture;

import codec.IntListCodec;
import collections.IntList;
import database.SqlStatement;
import kotlin.jvm.functions.Function1;
import provider.DefaultProvider;
import theme.Theme;

public final class ValueMapper implements Function1 {
public final int kind;
public ValueMapper(int kind){
    this.kind = kind;
}
@Override
public final Object invoke(Object p) {
    switch(kind){
        case 0:{
            Theme theme = (Theme)p;
            return theme.key;
        }
         case 1:{
            SqlStatement statement = (SqlStatement)p;
            return statement.next();
         }
         case 2:{
            SqlStatement statement = (SqlStatement)p;
            IntList values = new IntList();

            while(statement.next()) {
               // The long from column 0 is narrowed to int, so values outside the int range wrap.
               values.add((int)statement.getLong(0));
            }

            return IntListCodec.encode(values);
         }

         default:{
            return DefaultProvider.instance.get();
         }
    }
}
}
