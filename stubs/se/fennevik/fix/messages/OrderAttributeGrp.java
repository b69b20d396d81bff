// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import java.util.List;

public interface OrderAttributeGrp {
    List<OrderAttribute> getOrderAttributes();
    void setOrderAttributes(List<OrderAttribute> value);
}
