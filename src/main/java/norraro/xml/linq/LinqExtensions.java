/*
 * Adds query operations over sequences of XML nodes. Each query takes an Iterable of nodes or
 * elements and returns a lazy Iterable that, for each source item in turn, either walks up its
 * parent chain or flattens that item's own attributes, child nodes or descendants. Every
 * iterator() call builds a new Yielder, which opens the source again in its first advance(). The
 * Yielder's currentStatement and skipLoopCondition let a later call resume where the last yield
 * stopped, and finally blocks close iterators unless control is leaving through a yield.
 * inDocumentOrder buffers and sorts the whole source instead of streaming it, and the two remove
 * methods act eagerly.
 */
package norraro.xml.linq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import ixtazo.hubedition.util.CollectionUtils;
import ixtazo.hubedition.util.TypeInformation;
import ixtazo.hubedition.util.WrappedException;
import ixtazo.hubedition.util.Yielder;

/**
 * Only static members; each sequence returned here keeps its own iteration state inside its
 * Yielder, so two enumerations of one result do not share position.
 */
public class LinqExtensions
{
    /**
     * Type descriptor for this class, obtained once through TypeInformation.get when the class is
     * initialised.
     */
    public static final TypeInformation<LinqExtensions> TypeInfo = TypeInformation.get(LinqExtensions.class);

    /**
     * Yields the parent chain of every source node, nearest parent first, up to the topmost
     * element whose getParent() is null; the node itself is never yielded. Items are handled in
     * source order and nothing is de-duplicated: for siblings B1 and B2 under A, which sits under
     * root R, the source [B1, B2] yields A, R, A, R. A source node without a parent contributes
     * nothing, and an empty source ends at once.
     */
    public static <T extends XNode> Iterable<XElement> ancestors(TypeInformation<T> information, final Iterable<T> source) {
        return (new Iterable<XElement>(){
            public Iterator<XElement> iterator() {
                return (new Yielder<XElement>() {
                    // Iteration state lives in fields, not locals, because advance() returns at
                    // each yield and the next call must continue with the same source iterator,
                    // item and chain position.
                    Iterator<T> itemIter;
                    T item;
                    XElement n;

                    protected boolean advance() throws Exception {
                        // Case 0 is the entry state, where the source iterator is opened; on a
                        // call that resumes after a yield, currentStatement holds the resume index
                        // 1 passed to yieldReturn, so the iterator is not reopened.
                        switch (this.currentStatement) {
                            case 0:
                                this.itemIter = source.iterator();
                                break;
                            default:
                                break;
                        }
                        try {
                            // When resuming, skipLoopCondition lets control re-enter the loop for
                            // the item already in hand without calling hasNext() or next(), which
                            // would otherwise drop the rest of that item's chain.
                            while (this.skipLoopCondition || this.itemIter.hasNext()) {
                                if (!this.skipLoopCondition) {
                                    this.item = this.itemIter.next();
                                }
                                // On resume, n must still hold the ancestor yielded last, so it is
                                // not reset here; only a freshly read item starts its walk from
                                // getParent().
                                switch (this.currentStatement) {
                                    case 1:
                                        break;
                                    default:
                                        this.n = this.item.getParent();
                                        break;
                                }
                                // The walk for one item stops once n passes the topmost element
                                // and becomes null; the skipLoopCondition test lets a resumed call
                                // enter even before that check matters.
                                while (this.skipLoopCondition || n != null) {
                                    switch (this.currentStatement) {
                                        // Resume path: resetControlVariables() clears the resume
                                        // state so the next loop test uses n != null and the next
                                        // switch takes the yield branch, then the walk moves one
                                        // level up; the loop depends on that reset to leave this
                                        // branch.
                                        case 1:
                                            this.resetControlVariables();
                                            this.n = this.n.getParent();
                                            continue;
                                        default:
                                            // Hands n to the caller and records 1 as the resume
                                            // point; because this return happens inside the try,
                                            // isReturningThroughYieldReturn() is true and the
                                            // source iterator stays open for the next call.
                                            return this.yieldReturn(this.n, 1, true);
                                    }
                                }
                            }
                        }
                        finally {
                            // The source iterator is closed only when advance() is finishing or
                            // throwing, never when it is suspended at a yield.
                            if (!this.isReturningThroughYieldReturn()) {
                                CollectionUtils.dispose(this.itemIter);
                            }
                        }
                        // Reached once every item's chain is used up, which for an empty source is
                        // on the first call.
                        return this.yieldBreak();
                    }

                    // Closes the source iterator if one is still held, then nulls the field so a
                    // repeated dispose() skips it.
                    public void dispose() {
                        try {
                            if (this.itemIter != null) {
                                CollectionUtils.dispose(this.itemIter);
                                this.itemIter = null;
                            }
                        }
                        catch (Exception ex) {
                            // dispose() declares no checked exceptions, so any failure from
                            // closing the iterator is routed through
                            // WrappedException.wrapExceptionIfNeeded.
                            WrappedException.wrapExceptionIfNeeded(ex);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same parent walk as the unfiltered overload, but yields only ancestors whose name equals
     * name under XName.op_Equality. Non-matching ancestors are still walked through, so matches
     * above them are found: for B under A(x), A under M(y), M under R(x), with name x, the source
     * [B] yields A then R.
     */
    public static <T extends XNode> Iterable<XElement> ancestors(TypeInformation<T> information, final Iterable<T> source, final XName name) {
        return (new Iterable<XElement>(){
            public Iterator<XElement> iterator() {
                return (new Yielder<XElement>(){
                    Iterator<T> itemIter;
                    T item;
                    XElement n;

                    protected boolean advance() throws Exception {
                        switch (this.currentStatement) {
                            case 0:
                                this.itemIter = source.iterator();
                                break;
                            default:
                                break;
                        }
                        try {
                            // As in the other walks, a resumed call skips hasNext() and next() so
                            // the item whose chain was suspended is not replaced.
                            while (this.skipLoopCondition || this.itemIter.hasNext()) {
                                if (!this.skipLoopCondition) {
                                    this.item = this.itemIter.next();
                                }
                                // Only a new item resets n to its parent; a resumed call keeps n
                                // at the ancestor that was yielded.
                                switch (this.currentStatement) {
                                    case 1:
                                        break;
                                    default:
                                        this.n = this.item.getParent();
                                        break;
                                }
                                // The step to the parent sits after the switch, not inside case 1,
                                // so it runs both after resuming from a yield and after a name
                                // that did not match.
                                while (this.skipLoopCondition || n != null) {
                                    switch (this.currentStatement) {
                                        case 1:
                                            break;
                                        default:
                                            // Only a match suspends the walk; a non-match breaks
                                            // out of the switch and falls through to the step
                                            // below.
                                            if (XName.op_Equality(this.n.getName(), name)) {
                                                return this.yieldReturn(this.n, 1, true);
                                            }
                                            break;
                                    }
                                    // The reset runs on every step, even when no yield is pending,
                                    // which leaves the flags in their normal state for the next
                                    // test of n.
                                    this.resetControlVariables();
                                    this.n = this.n.getParent();
                                }
                            }
                        }
                        finally {
                            if (!this.isReturningThroughYieldReturn()) {
                                CollectionUtils.dispose(this.itemIter);
                            }
                        }
                        return this.yieldBreak();
                    }

                    public void dispose() {
                        try {
                            if (this.itemIter != null) {
                                CollectionUtils.dispose(this.itemIter);
                                this.itemIter = null;
                            }
                        }
                        catch (Exception ex) {
                            WrappedException.wrapExceptionIfNeeded(ex);
                        }
                    }
                });
            }
        });
    }

    /**
     * Like ancestors(information, source), but each chain includes the source element. For B under
     * A under R, the source [B] yields B, A, R, and a parentless element yields only itself;
     * repeats across items are kept.
     */
    public static Iterable<XElement> ancestorsAndSelf(final Iterable<XElement> source) {
        return (new Iterable<XElement>(){
            public Iterator<XElement> iterator() {
                return (new Yielder<XElement>(){
                    Iterator<XElement> itemIter;
                    XElement item;
                    XElement n;

                    protected boolean advance() throws Exception {
                        switch (this.currentStatement) {
                            case 0:
                                this.itemIter = source.iterator();
                                break;
                            default:
                                break;
                        }
                        try {
                            // A resumed call bypasses hasNext() and next() so the current
                            // element's chain continues rather than restarting with the next
                            // element.
                            while (this.skipLoopCondition || this.itemIter.hasNext()) {
                                if (!this.skipLoopCondition) {
                                    this.item = this.itemIter.next();
                                }
                                switch (this.currentStatement) {
                                    case 1:
                                        break;
                                    default:
                                        // Starting from the item rather than its parent is the
                                        // only difference from ancestors(information, source).
                                        this.n = this.item;
                                        break;
                                }
                                // The chain ends when n becomes null above the topmost element;
                                // for a source element that is itself null, its walk yields
                                // nothing.
                                while (this.skipLoopCondition || n != null) {
                                    switch (this.currentStatement) {
                                        case 1:
                                            this.resetControlVariables();
                                            this.n = this.n.getParent();
                                            continue;
                                        default:
                                            // Suspends with n as the result; case 1 above picks up
                                            // on the next call and climbs one level before
                                            // yielding again.
                                            return this.yieldReturn(this.n, 1, true);
                                    }
                                }
                            }
                        }
                        finally {
                            // Skipped while suspended at a yield so the source iterator survives
                            // until the next advance() or dispose().
                            if (!this.isReturningThroughYieldReturn()) {
                                CollectionUtils.dispose(this.itemIter);
                            }
                        }
                        return this.yieldBreak();
                    }

                    // Releases the source iterator when the enumeration is abandoned mid-way; the
                    // null check makes a second call harmless.
                    public void dispose() {
                        try {
                            if (this.itemIter != null) {
                                CollectionUtils.dispose(this.itemIter);
                                this.itemIter = null;
                            }
                        }
                        catch (Exception ex) {
                            WrappedException.wrapExceptionIfNeeded(ex);
                        }
                    }
                });
            }
        });
    }

    /**
     * Filtered form of ancestorsAndSelf: walks each element and then its ancestors, yielding those
     * whose name matches, so the element comes first when its own name matches. For B(x) under
     * A(y) under R(x), with name x, the source [B] yields B then R.
     */
    public static Iterable<XElement> ancestorsAndSelf(final Iterable<XElement> source, final XName name) {
        return (new Iterable<XElement>(){
            public Iterator<XElement> iterator() {
                return (new Yielder<XElement>(){
                    Iterator<XElement> itemIter;
                    XElement item;
                    XElement n;

                    protected boolean advance() throws Exception {
                        switch (this.currentStatement) {
                            case 0:
                                this.itemIter = source.iterator();
                                break;
                            default:
                                break;
                        }
                        try {
                            while (this.skipLoopCondition || this.itemIter.hasNext()) {
                                if (!this.skipLoopCondition) {
                                    this.item = this.itemIter.next();
                                }
                                switch (this.currentStatement) {
                                    case 1:
                                        break;
                                    default:
                                        // The walk starts at the element, so the name test is
                                        // applied to it before any ancestor.
                                        this.n = this.item;
                                        break;
                                }
                                // Ends one element's walk when n goes past the topmost element;
                                // the next source element then starts its own walk.
                                while (this.skipLoopCondition || n != null) {
                                    switch (this.currentStatement) {
                                        case 1:
                                            break;
                                        default:
                                            // A match suspends the walk here; a non-match falls to
                                            // the shared step below, as in the filtered ancestors
                                            // overload.
                                            if (XName.op_Equality(this.n.getName(), name)) {
                                                return this.yieldReturn(this.n, 1, true);
                                            }
                                            break;
                                    }
                                    // Clearing the resume state and then stepping up happens on
                                    // both paths, so after a yield the next call resumes one level
                                    // above the element just returned.
                                    this.resetControlVariables();
                                    this.n = this.n.getParent();
                                }
                            }
                        }
                        finally {
                            // Closes the source iterator on normal end or on an exception, but not
                            // while suspended at a yield.
                            if (!this.isReturningThroughYieldReturn()) {
                                CollectionUtils.dispose(this.itemIter);
                            }
                        }
                        return this.yieldBreak();
                    }

                    // Closes and forgets the source iterator if the consumer disposes before the
                    // end.
                    public void dispose() {
                        try {
                            if (this.itemIter != null) {
                                CollectionUtils.dispose(this.itemIter);
                                this.itemIter = null;
                            }
                        }
                        catch (Exception ex) {
                            WrappedException.wrapExceptionIfNeeded(ex);
                        }
                    }
                });
            }
        });
    }

    /**
     * Flattens the attributes of every source element into one sequence, element by element in
     * source order, each element's attributes in the order item.attributes() gives them. Two
     * iterators are open at once: the outer one over the source and the inner one over the current
     * element's attributes. Elements without attributes add nothing: elements E1(a, b), E2() and
     * E3(c) yield a, b, c.
     */
    public static Iterable<XAttribute> attributes(final Iterable<XElement> source) {
        return (new Iterable<XAttribute>(){
            public Iterator<XAttribute> iterator() {
                return (new Yielder<XAttribute>(){
                    Iterator<XElement> itemIter;
                    XElement item;
                    // Inner iterator for the current element, held in a field because a yield
                    // suspends inside the inner loop and the next call must continue from it.
                    Iterator<XAttribute> attrIter;
                    XAttribute attr;

                    protected boolean advance() throws Exception {
                        switch (this.currentStatement) {
                            case 0:
                                // The source iterator is opened on the first call only; resumed
                                // calls keep using it.
                                this.itemIter = source.iterator();
                                break;
                            default:
                                break;
                        }
                        try {
                            // A resumed call re-enters the outer loop without reading a new
                            // element, so the inner iterator of the element being flattened is
                            // kept.
                            while (this.skipLoopCondition || this.itemIter.hasNext()) {
                                if (!this.skipLoopCondition) {
                                    this.item = this.itemIter.next();
                                }
                                // A fresh attribute iterator is fetched only for a newly read
                                // element; on resume the existing one is kept, or that element's
                                // attributes would start over from the first.
                                switch (this.currentStatement) {
                                    case 1:
                                        break;
                                    default:
                                        this.attrIter = this.item.attributes().iterator();
                                        break;
                                }
                                try {
                                    // On resume the last attribute has already been returned, so
                                    // case 1 only clears the resume state and continues to the
                                    // next hasNext() on the same inner iterator.
                                    while (this.skipLoopCondition || this.attrIter.hasNext()) {
                                        if (!this.skipLoopCondition) {
                                            this.attr = this.attrIter.next();
                                        }
                                        switch (this.currentStatement) {
                                            case 1:
                                                this.resetControlVariables();
                                                continue;
                                            default:
                                                // Returns one attribute and records the resume
                                                // point; both finally blocks see the yield and leave
                                                // their iterators open.
                                                return this.yieldReturn(this.attr, 1, true);
                                        }
                                    }
                                }
                                finally {
                                    // The inner iterator is closed once its element is exhausted
                                    // or an exception escapes, before the outer loop reads the
                                    // next element.
                                    if (!this.isReturningThroughYieldReturn()) {
                                        CollectionUtils.dispose(this.attrIter);
                                    }
                                }
                            }
                        }
                        finally {
                            // Same rule for the outer iterator: closed at the end or on failure,
                            // kept open across yields.
                            if (!this.isReturningThroughYieldReturn()) {
                                CollectionUtils.dispose(this.itemIter);
                            }
                        }
                        return this.yieldBreak();
                    }

                    // Closes the inner iterator first, then the outer one, the reverse of the
                    // order they were opened, and nulls each so a repeated call skips them.
                    public void dispose() {
                        try {
                            if (this.attrIter != null) {
                                CollectionUtils.dispose(this.attrIter);
                                this.attrIter = null;
                            }
                            if (this.itemIter != null) {
                                CollectionUtils.dispose(this.itemIter);
                                this.itemIter = null;
                            }
                        }
                        catch (Exception ex) {
                            // Failures from either close go through wrapExceptionIfNeeded, because
                            // dispose() declares no checked exceptions.
                            WrappedException.wrapExceptionIfNeeded(ex);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flattening as attributes(source), but each element contributes only
     * item.attributes(name), so the name test is applied by XElement and this loop only
     * concatenates. With name a, elements E1(a, b) and E2(a, c) yield E1's a then E2's a.
     */
    public static Iterable<XAttribute> attributes(final Iterable<XElement> source, final XName name) {
        return (new Iterable<XAttribute>(){
            public Iterator<XAttribute> iterator() {
                return (new Yielder<XAttribute>(){
                    Iterator<XElement> itemIter;
                    XElement item;
                    Iterator<XAttribute> attrIter;
                    XAttribute attr;

                    protected boolean advance() throws Exception {
                        switch (this.currentStatement) {
                            case 0:
                                this.itemIter = source.iterator();
                                break;
                            default:
                                break;
                        }
                        try {
                            while (this.skipLoopCondition || this.itemIter.hasNext()) {
                                if (!this.skipLoopCondition) {
                                    this.item = this.itemIter.next();
                                }
                                switch (this.currentStatement) {
                                    case 1:
                                        break;
                                    default:
                                        // The filtered attribute sequence is requested once per
                                        // element; on resume the same filtered iterator continues.
                                        this.attrIter = this.item.attributes(name).iterator();
                                        break;
                                }
                                try {
                                    // Resumption skips the hasNext() check once so control reaches
                                    // case 1 and clears the resume state before the next attribute
                                    // is read.
                                    while (this.skipLoopCondition || this.attrIter.hasNext()) {
                                        if (!this.skipLoopCondition) {
                                            this.attr = this.attrIter.next();
                                        }
                                        switch (this.currentStatement) {
                                            case 1:
                                                this.resetControlVariables();
                                                continue;
                                            default:
                                                return this.yieldReturn(this.attr, 1, true);
                                        }
                                    }
                                }
                                finally {
                                    // Closes the filtered attribute iterator when its element is
                                    // done, not at a yield.
                                    if (!this.isReturningThroughYieldReturn()) {
                                        CollectionUtils.dispose(this.attrIter);
                                    }
                                }
                            }
                        }
                        finally {
                            if (!this.isReturningThroughYieldReturn()) {
                                CollectionUtils.dispose(this.itemIter);
                            }
                        }
                        return this.yieldBreak();
                    }

                    // Releases both iterators, inner first, if the sequence is abandoned early.
                    public void dispose() {
                        try {
                            if (this.attrIter != null) {
                                CollectionUtils.dispose(this.attrIter);
                                this.attrIter = null;
                            }
                            if (this.itemIter != null) {
                                CollectionUtils.dispose(this.itemIter);
                                this.itemIter = null;
                            }
                        }
                        catch (Exception ex) {
                            WrappedException.wrapExceptionIfNeeded(ex);
                        }
                    }
                });
            }
        });
    }

    /**
     * Concatenates item.descendantNodes() for each source container, in source order, with the
     * order inside one item being whatever that call yields. No de-duplication is done here, so a
     * node reachable from two source items is yielded twice; empty containers and an empty source
     * contribute nothing.
     */
    public static <T extends XContainer> Iterable<XNode> descendantNodes(TypeInformation<T> information, final Iterable<T> source) {
        return (new Iterable<XNode>() {
            public Iterator<XNode> iterator() {
                return (new Yielder<XNode>(){
                    // Outer iterator over the source and inner iterator over the current item's
                    // descendant nodes; both must survive between calls because the yield sits in
                    // the inner loop.
                    Iterator<T> itemIter;
                    T item;
                    Iterator<XNode> nIter;
                    XNode n;

                    protected boolean advance() throws Exception {
                        switch (this.currentStatement) {
                            case 0:
                                this.itemIter = source.iterator();
                                break;
                            default:
                                break;
                        }
                        try {
                            // On a resumed call the current item is kept so its descendant
                            // iterator can carry on.
                            while (this.skipLoopCondition || this.itemIter.hasNext()) {
                                if (!this.skipLoopCondition) {
                                    this.item = this.itemIter.next();
                                }
                                switch (this.currentStatement) {
                                    case 1:
                                        break;
                                    default:
                                        // Fetched only when a new item is read; re-fetching on
                                        // resume would restart the item's descendants from the
                                        // top.
                                        this.nIter = this.item.descendantNodes().iterator();
                                        break;
                                }
                                try {
                                    // The inner loop runs until the current item's descendants are
                                    // used up, then control returns to the outer loop for the next
                                    // item.
                                    while (this.skipLoopCondition || this.nIter.hasNext()) {
                                        if (!this.skipLoopCondition) {
                                            this.n = this.nIter.next();
                                        }
                                        switch (this.currentStatement) {
                                            case 1:
                                                this.resetControlVariables();
                                                continue;
                                            default:
                                                // Returns one descendant node; the next call lands
                                                // in case 1 above, clears the resume state and asks
                                                // the same inner iterator for the next node.
                                                return this.yieldReturn(this.n, 1, true);
                                        }
                                    }
                                }
                                finally {
                                    if (!this.isReturningThroughYieldReturn()) {
                                        // Released when the current item is finished or an
                                        // exception escapes, never while suspended.
                                        CollectionUtils.dispose(this.nIter);
                                    }
                                }
                            }
                        }
                        finally {
                            if (!this.isReturningThroughYieldReturn()) {
                                CollectionUtils.dispose(this.itemIter);
                            }
                        }
                        return this.yieldBreak();
                    }

                    // Closes whichever iterators are still held when the consumer stops early,
                    // inner before outer.
                    public void dispose() {
                        try {
                            if (this.nIter != null) {
                                CollectionUtils.dispose(this.nIter);
                                this.nIter = null;
                            }
                            if (this.itemIter != null) {
                                CollectionUtils.dispose(this.itemIter);
                                this.itemIter = null;
                            }
                        }
                        catch (Exception ex) {
                            WrappedException.wrapExceptionIfNeeded(ex);
                        }
                    }
                });
            }
        });
    }

    /**
     * Per source element, yields everything from item.descendantNodesAndSelf() before moving to
     * the next element. Like the other flattening methods it keeps both the source iterator and
     * the per-element iterator open across yields and closes them at the end, on failure, or
     * through dispose().
     */
    public static Iterable<XNode> descendantNodesAndSelf(final Iterable<XElement> source) {
        return (new Iterable<XNode>(){
            public Iterator<XNode> iterator() {
                return (new Yielder<XNode>(){
                    Iterator<XElement> itemIter;
                    XElement item;
                    Iterator<XNode> nIter;
                    XNode n;

                    protected boolean advance() throws Exception {
                        switch (this.currentStatement) {
                            case 0:
                                this.itemIter = source.iterator();
                                break;
                            default:
                                break;
                        }
                        try {
                            // A resumed call keeps the current element instead of reading the next
                            // one.
                            while (this.skipLoopCondition || this.itemIter.hasNext()) {
                                if (!this.skipLoopCondition) {
                                    this.item = this.itemIter.next();
                                }
                                switch (this.currentStatement) {
                                    case 1:
                                        break;
                                    default:
                                        // Whatever descendantNodesAndSelf() yields for this
                                        // element is passed through in its own order; the
                                        // element's presence in it depends on that call, not on
                                        // code here.
                                        this.nIter = this.item.descendantNodesAndSelf().iterator();
                                        break;
                                }
                                try {
                                    while (this.skipLoopCondition || this.nIter.hasNext()) {
                                        if (!this.skipLoopCondition) {
                                            this.n = this.nIter.next();
                                        }
                                        switch (this.currentStatement) {
                                            case 1:
                                                this.resetControlVariables();
                                                continue;
                                            default:
                                                // Suspends with one node; case 1 resumes the same
                                                // inner iterator on the next call.
                                                return this.yieldReturn(this.n, 1, true);
                                        }
                                    }
                                }
                                finally {
                                    // Closes the per-element iterator once drained, so only one
                                    // inner iterator is open at a time.
                                    if (!this.isReturningThroughYieldReturn()) {
                                        CollectionUtils.dispose(this.nIter);
                                    }
                                }
                            }
                        }
                        finally {
                            if (!this.isReturningThroughYieldReturn()) {
                                CollectionUtils.dispose(this.itemIter);
                            }
                        }
                        return this.yieldBreak();
                    }

                    // Cleanup for early exit: inner iterator first, then the source iterator, each
                    // nulled after closing.
                    public void dispose() {
                        try {
                            if (this.nIter != null) {
                                CollectionUtils.dispose(this.nIter);
                                this.nIter = null;
                            }
                            if (this.itemIter != null) {
                                CollectionUtils.dispose(this.itemIter);
                                this.itemIter = null;
                            }
                        }
                        catch (Exception ex) {
                            WrappedException.wrapExceptionIfNeeded(ex);
                        }
                    }
                });
            }
        });
    }

    /**
     * Yields item.descendants() for each source container in source order. Empty containers and an
     * empty source add nothing, and elements reached from two overlapping source items appear once
     * per item, since the loop keeps no record of what it has yielded.
     */
    public static <T extends XContainer> Iterable<XElement> descendants(TypeInformation<T> information, final Iterable<T> source) {
        return (new Iterable<XElement>() {
            public Iterator<XElement> iterator() {
                return (new Yielder<XElement>(){
                    Iterator<T> itemIter;
                    T item;
                    Iterator<XElement> nIter;
                    XElement n;

                    protected boolean advance() throws Exception {
                        switch (this.currentStatement) {
                            case 0:
                                this.itemIter = source.iterator();
                                break;
                            default:
                                break;
                        }
                        try {
                            // A resumed call keeps the current container so its descendant
                            // iterator can continue.
                            while (this.skipLoopCondition || this.itemIter.hasNext()) {
                                if (!this.skipLoopCondition) {
                                    this.item = this.itemIter.next();
                                }
                                switch (this.currentStatement) {
                                    case 1:
                                        break;
                                    default:
                                        // One descendant iterator per container, fetched only when
                                        // that container is first read.
                                        this.nIter = this.item.descendants().iterator();
                                        break;
                                }
                                try {
                                    // Drains the current container's descendants before the outer
                                    // loop moves on.
                                    while (this.skipLoopCondition || this.nIter.hasNext()) {
                                        if (!this.skipLoopCondition) {
                                            this.n = this.nIter.next();
                                        }
                                        switch (this.currentStatement) {
                                            case 1:
                                                this.resetControlVariables();
                                                continue;
                                            default:
                                                // Yields one descendant element and leaves both
                                                // iterators open through the finally checks.
                                                return this.yieldReturn(this.n, 1, true);
                                        }
                                    }
                                }
                                finally {
                                    // The inner iterator is closed when the current container is
                                    // finished, not when a yield suspends it.
                                    if (!this.isReturningThroughYieldReturn()) {
                                        CollectionUtils.dispose(this.nIter);
                                    }
                                }
                            }
                        }
                        finally {
                            if (!this.isReturningThroughYieldReturn()) {
                                CollectionUtils.dispose(this.itemIter);
                            }
                        }
                        return this.yieldBreak();
                    }

                    // Closes any still-open iterators if enumeration stops early.
                    public void dispose() {
                        try {
                            if (this.nIter != null) {
                                CollectionUtils.dispose(this.nIter);
                                this.nIter = null;
                            }
                            if (this.itemIter != null) {
                                CollectionUtils.dispose(this.itemIter);
                                this.itemIter = null;
                            }
                        }
                        catch (Exception ex) {
                            WrappedException.wrapExceptionIfNeeded(ex);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same concatenation as descendants(information, source), but each container is asked for
     * descendants(name), so the name filter is applied per item by XContainer and this method only
     * joins the results in source order.
     */
    public static <T extends XContainer> Iterable<XElement> descendants(TypeInformation<T> information, final Iterable<T> source, final XName name) {
        return (new Iterable<XElement>() {
            public Iterator<XElement> iterator() {
                return (new Yielder<XElement>(){
                    Iterator<T> itemIter;
                    T item;
                    Iterator<XElement> nIter;
                    XElement n;

                    protected boolean advance() throws Exception {
                        switch (this.currentStatement) {
                            case 0:
                                this.itemIter = source.iterator();
                                break;
                            default:
                                break;
                        }
                        try {
                            // Resumption keeps the container whose filtered descendants are being
                            // returned.
                            while (this.skipLoopCondition || this.itemIter.hasNext()) {
                                if (!this.skipLoopCondition) {
                                    this.item = this.itemIter.next();
                                }
                                switch (this.currentStatement) {
                                    case 1:
                                        break;
                                    default:
                                        // The filtered iterator is created once per container;
                                        // reusing it on resume keeps the position among the
                                        // matches.
                                        this.nIter = this.item.descendants(name).iterator();
                                        break;
                                }
                                try {
                                    while (this.skipLoopCondition || this.nIter.hasNext()) {
                                        if (!this.skipLoopCondition) {
                                            this.n = this.nIter.next();
                                        }
                                        switch (this.currentStatement) {
                                            case 1:
                                                this.resetControlVariables();
                                                continue;
                                            default:
                                                // Returns one matching descendant and records the
                                                // resume point for the next advance().
                                                return this.yieldReturn(this.n, 1, true);
                                        }
                                    }
                                }
                                finally {
                                    // Closes the filtered iterator once its container is exhausted
                                    // or an exception escapes.
                                    if (!this.isReturningThroughYieldReturn()) {
                                        CollectionUtils.dispose(this.nIter);
                                    }
                                }
                            }
                        }
                        finally {
                            if (!this.isReturningThroughYieldReturn()) {
                                CollectionUtils.dispose(this.itemIter);
                            }
                        }
                        return this.yieldBreak();
                    }

                    // Releases both iterators, inner first, when disposed before the end.
                    public void dispose() {
                        try {
                            if (this.nIter != null) {
                                CollectionUtils.dispose(this.nIter);
                                this.nIter = null;
                            }
                            if (this.itemIter != null) {
                                CollectionUtils.dispose(this.itemIter);
                                this.itemIter = null;
                            }
                        }
                        catch (Exception ex) {
                            WrappedException.wrapExceptionIfNeeded(ex);
                        }
                    }
                });
            }
        });
    }

    /**
     * Concatenates item.descendantsAndSelf() for each source element, in source order; repeats
     * across overlapping source elements are kept, and an empty source yields nothing.
     */
    public static Iterable<XElement> descendantsAndSelf(final Iterable<XElement> source) {
        return (new Iterable<XElement>(){
            public Iterator<XElement> iterator() {
                return (new Yielder<XElement>(){
                    Iterator<XElement> itemIter;
                    XElement item;
                    Iterator<XElement> nIter;
                    XElement n;

                    protected boolean advance() throws Exception {
                        switch (this.currentStatement) {
                            case 0:
                                this.itemIter = source.iterator();
                                break;
                            default:
                                break;
                        }
                        try {
                            // A resumed call continues with the same element rather than reading
                            // the next one.
                            while (this.skipLoopCondition || this.itemIter.hasNext()) {
                                if (!this.skipLoopCondition) {
                                    this.item = this.itemIter.next();
                                }
                                switch (this.currentStatement) {
                                    case 1:
                                        break;
                                    default:
                                        // The inner iterator comes from the element's own
                                        // descendantsAndSelf(); it is created only when the
                                        // element is first read.
                                        this.nIter = this.item.descendantsAndSelf().iterator();
                                        break;
                                }
                                try {
                                    while (this.skipLoopCondition || this.nIter.hasNext()) {
                                        if (!this.skipLoopCondition) {
                                            this.n = this.nIter.next();
                                        }
                                        switch (this.currentStatement) {
                                            case 1:
                                                this.resetControlVariables();
                                                continue;
                                            default:
                                                // Suspends with one element; the following call
                                                // resumes the same inner iterator through case 1.
                                                return this.yieldReturn(this.n, 1, true);
                                        }
                                    }
                                }
                                finally {
                                    // Closes the inner iterator once drained, before the next
                                    // source element is read.
                                    if (!this.isReturningThroughYieldReturn()) {
                                        CollectionUtils.dispose(this.nIter);
                                    }
                                }
                            }
                        }
                        finally {
                            if (!this.isReturningThroughYieldReturn()) {
                                CollectionUtils.dispose(this.itemIter);
                            }
                        }
                        return this.yieldBreak();
                    }

                    // Early-exit cleanup for both iterators, inner first.
                    public void dispose() {
                        try {
                            if (this.nIter != null) {
                                CollectionUtils.dispose(this.nIter);
                                this.nIter = null;
                            }
                            if (this.itemIter != null) {
                                CollectionUtils.dispose(this.itemIter);
                                this.itemIter = null;
                            }
                        }
                        catch (Exception ex) {
                            WrappedException.wrapExceptionIfNeeded(ex);
                        }
                    }
                });
            }
        });
    }

    /**
     * Filtered form: each element contributes item.descendantsAndSelf(name), so whether the
     * element itself is included depends on that call's name test; this loop concatenates the
     * results in source order.
     */
    public static Iterable<XElement> descendantsAndSelf(final Iterable<XElement> source, final XName name) {
        return (new Iterable<XElement>(){
            public Iterator<XElement> iterator() {
                return (new Yielder<XElement>(){
                    Iterator<XElement> itemIter;
                    XElement item;
                    Iterator<XElement> nIter;
                    XElement n;

                    protected boolean advance() throws Exception {
                        switch (this.currentStatement) {
                            case 0:
                                this.itemIter = source.iterator();
                                break;
                            default:
                                break;
                        }
                        try {
                            // On resume the current element is kept so its filtered iterator can
                            // continue.
                            while (this.skipLoopCondition || this.itemIter.hasNext()) {
                                if (!this.skipLoopCondition) {
                                    this.item = this.itemIter.next();
                                }
                                switch (this.currentStatement) {
                                    case 1:
                                        break;
                                    default:
                                        // The filtered iterator is built once per element; on
                                        // resume it must not be rebuilt, or matches already
                                        // returned would repeat.
                                        this.nIter = this.item.descendantsAndSelf(name).iterator();
                                        break;
                                }
                                try {
                                    while (this.skipLoopCondition || this.nIter.hasNext()) {
                                        if (!this.skipLoopCondition) {
                                            this.n = this.nIter.next();
                                        }
                                        switch (this.currentStatement) {
                                            case 1:
                                                this.resetControlVariables();
                                                continue;
                                            default:
                                                // Returns one match and leaves both iterators open
                                                // for the next call.
                                                return this.yieldReturn(this.n, 1, true);
                                        }
                                    }
                                }
                                finally {
                                    // The filtered iterator is closed only after its element is
                                    // done or on an exception.
                                    if (!this.isReturningThroughYieldReturn()) {
                                        CollectionUtils.dispose(this.nIter);
                                    }
                                }
                            }
                        }
                        finally {
                            if (!this.isReturningThroughYieldReturn()) {
                                CollectionUtils.dispose(this.itemIter);
                            }
                        }
                        return this.yieldBreak();
                    }

                    // Closes any iterators still held when the sequence is dropped before the end.
                    public void dispose() {
                        try {
                            if (this.nIter != null) {
                                CollectionUtils.dispose(this.nIter);
                                this.nIter = null;
                            }
                            if (this.itemIter != null) {
                                CollectionUtils.dispose(this.itemIter);
                                this.itemIter = null;
                            }
                        }
                        catch (Exception ex) {
                            WrappedException.wrapExceptionIfNeeded(ex);
                        }
                    }
                });
            }
        });
    }

    /**
     * Concatenates the child elements of each source container, in source order: containers P1
     * with children x, y and P2 with child z yield x, y, z. An empty container adds nothing, and a
     * container appearing twice in the source has its children yielded twice.
     */
    public static <T extends XContainer> Iterable<XElement> elements(final Iterable<T> source) {
        return (new Iterable<XElement>() {
            public Iterator<XElement> iterator() {
                return (new Yielder<XElement>(){
                    Iterator<T> itemIter;
                    T item;
                    Iterator<XElement> nIter;
                    XElement n;

                    protected boolean advance() throws Exception {
                        switch (this.currentStatement) {
                            case 0:
                                this.itemIter = source.iterator();
                                break;
                            default:
                                break;
                        }
                        try {
                            // A resumed call keeps the current container so its children iterator
                            // continues.
                            while (this.skipLoopCondition || this.itemIter.hasNext()) {
                                if (!this.skipLoopCondition) {
                                    this.item = this.itemIter.next();
                                }
                                switch (this.currentStatement) {
                                    case 1:
                                        break;
                                    default:
                                        // Children are taken from item.elements() once per
                                        // container; on resume the same iterator is reused.
                                        this.nIter = this.item.elements().iterator();
                                        break;
                                }
                                try {
                                    while (this.skipLoopCondition || this.nIter.hasNext()) {
                                        if (!this.skipLoopCondition) {
                                            this.n = this.nIter.next();
                                        }
                                        switch (this.currentStatement) {
                                            case 1:
                                                this.resetControlVariables();
                                                continue;
                                            default:
                                                // Yields one child element; the next call clears the
                                                // resume state in case 1 and reads the next child.
                                                return this.yieldReturn(this.n, 1, true);
                                        }
                                    }
                                }
                                finally {
                                    // Closes the children iterator when the container is finished
                                    // or an exception escapes, not at a yield.
                                    if (!this.isReturningThroughYieldReturn()) {
                                        CollectionUtils.dispose(this.nIter);
                                    }
                                }
                            }
                        }
                        finally {
                            if (!this.isReturningThroughYieldReturn()) {
                                CollectionUtils.dispose(this.itemIter);
                            }
                        }
                        return this.yieldBreak();
                    }

                    // Disposal for early exit: inner iterator first, then the source iterator.
                    public void dispose() {
                        try {
                            if (this.nIter != null) {
                                CollectionUtils.dispose(this.nIter);
                                this.nIter = null;
                            }
                            if (this.itemIter != null) {
                                CollectionUtils.dispose(this.itemIter);
                                this.itemIter = null;
                            }
                        }
                        catch (Exception ex) {
                            WrappedException.wrapExceptionIfNeeded(ex);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same as elements(source), but each container supplies item.elements(name), so only children
     * passing that call's name test are concatenated. With name x, P1(x, y) and P2(x) yield P1's x
     * then P2's x.
     */
    public static <T extends XContainer> Iterable<XElement> elements(final Iterable<T> source, final XName name) {
        return (new Iterable<XElement>() {
            public Iterator<XElement> iterator() {
                return (new Yielder<XElement>(){
                    Iterator<T> itemIter;
                    T item;
                    Iterator<XElement> nIter;
                    XElement n;

                    protected boolean advance() throws Exception {
                        switch (this.currentStatement) {
                            case 0:
                                this.itemIter = source.iterator();
                                break;
                            default:
                                break;
                        }
                        try {
                            // Resumption skips next() so the container whose filtered children are
                            // being returned stays current.
                            while (this.skipLoopCondition || this.itemIter.hasNext()) {
                                if (!this.skipLoopCondition) {
                                    this.item = this.itemIter.next();
                                }
                                switch (this.currentStatement) {
                                    case 1:
                                        break;
                                    default:
                                        // Built once per container; keeping it on resume preserves
                                        // the position among that container's matching children.
                                        this.nIter = this.item.elements(name).iterator();
                                        break;
                                }
                                try {
                                    while (this.skipLoopCondition || this.nIter.hasNext()) {
                                        if (!this.skipLoopCondition) {
                                            this.n = this.nIter.next();
                                        }
                                        switch (this.currentStatement) {
                                            case 1:
                                                this.resetControlVariables();
                                                continue;
                                            default:
                                                // Returns one matching child and records the resume
                                                // point.
                                                return this.yieldReturn(this.n, 1, true);
                                        }
                                    }
                                }
                                finally {
                                    // Closed once the container's matches run out, before moving
                                    // to the next container.
                                    if (!this.isReturningThroughYieldReturn()) {
                                        CollectionUtils.dispose(this.nIter);
                                    }
                                }
                            }
                        }
                        finally {
                            if (!this.isReturningThroughYieldReturn()) {
                                CollectionUtils.dispose(this.itemIter);
                            }
                        }
                        return this.yieldBreak();
                    }

                    // Closes both iterators if enumeration stops before the end.
                    public void dispose() {
                        try {
                            if (this.nIter != null) {
                                CollectionUtils.dispose(this.nIter);
                                this.nIter = null;
                            }
                            if (this.itemIter != null) {
                                CollectionUtils.dispose(this.itemIter);
                                this.itemIter = null;
                            }
                        }
                        catch (Exception ex) {
                            WrappedException.wrapExceptionIfNeeded(ex);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the source's nodes sorted by XNode.getDocumentOrderComparer(), computed lazily:
     * nothing is read until the first advance(), which drains the whole source into a list, sorts
     * it and then yields from that list. The source must therefore be finite, and changes to it
     * after the first call are not seen by that enumeration. Duplicates are kept. If the document
     * order is a, b, c, the source [c, a, b] yields a, b, c.
     */
    public static <T extends XNode> Iterable<T> inDocumentOrder(final TypeInformation<T> information, final Iterable<T> source) {
        return (new Iterable<T>() {
            public Iterator<T> iterator() {
                return (new Yielder<T>(){
                    // Snapshot of the source, built anew for each enumeration.
                    ArrayList<T> list;
                    Iterator<T> sourceIter;
                    T node;
                    Iterator<T> listIter;
                    T sortedNode;

                    protected boolean advance() throws Exception {
                        switch (this.currentStatement) {
                            case 0:
                                // Buffering happens entirely inside case 0, so the source iterator
                                // is opened and closed within one call and needs no dispose()
                                // override to release it.
                                this.list = new ArrayList<T>();
                                this.sourceIter = source.iterator();
                                try {
                                    while (this.sourceIter.hasNext()) {
                                        this.node = this.sourceIter.next();
                                        this.list.add(this.node);
                                    }
                                }
                                finally {
                                    // Closed even if reading the source throws, since no yield
                                    // happens while it is open.
                                    CollectionUtils.dispose(this.sourceIter);
                                }
                                // Collections.sort is stable, so nodes the comparer ranks equal
                                // keep their source order.
                                Collections.sort(this.list, XNode.getDocumentOrderComparer());
                                this.listIter = this.list.iterator();
                                break;
                            default:
                                break;
                        }
                        // The loop leaves only through a return: yieldBreak when the list is used
                        // up, or yieldReturn for the next node.
                        while (true) {
                            // On resume the end test is skipped so control first reaches case 1
                            // and clears the resume state; the next pass then tests hasNext()
                            // normally. An empty source ends here on the first call.
                            if (!this.skipLoopCondition && !this.listIter.hasNext()) {
                                return this.yieldBreak();
                            }
                            if (!this.skipLoopCondition) {
                                // information.cast turns each list entry back into T before it is
                                // handed out.
                                this.sortedNode = information.cast(this.listIter.next());
                            }
                            switch (this.currentStatement) {
                                case 1:
                                    this.resetControlVariables();
                                    continue;
                                default:
                                    // Returns one sorted node and records 1 as the resume point
                                    // for the next call.
                                    return this.yieldReturn(this.sortedNode, 1, true);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Concatenates item.nodes() for each source container in source order: containers holding [t1,
     * e1] and [e2] yield t1, e1, e2. Empty containers add nothing, and no de-duplication is done.
     */
    public static <T extends XContainer> Iterable<XNode> nodes(final Iterable<T> source) {
        return (new Iterable<XNode>(){
            public Iterator<XNode> iterator() {
                return (new Yielder<XNode>(){
                    Iterator<T> itemIter;
                    T item;
                    Iterator<XNode> nIter;
                    XNode n;

                    protected boolean advance() throws Exception {
                        switch (this.currentStatement) {
                            case 0:
                                this.itemIter = source.iterator();
                                break;
                            default:
                                break;
                        }
                        try {
                            // A resumed call stays on the current container so its node iterator
                            // continues.
                            while (this.skipLoopCondition || this.itemIter.hasNext()) {
                                if (!this.skipLoopCondition) {
                                    this.item = this.itemIter.next();
                                }
                                switch (this.currentStatement) {
                                    case 1:
                                        break;
                                    default:
                                        // Node iterator fetched once per container; rebuilding it
                                        // on resume would restart that container's nodes.
                                        this.nIter = this.item.nodes().iterator();
                                        break;
                                }
                                try {
                                    while (this.skipLoopCondition || this.nIter.hasNext()) {
                                        if (!this.skipLoopCondition) {
                                            this.n = this.nIter.next();
                                        }
                                        switch (this.currentStatement) {
                                            case 1:
                                                this.resetControlVariables();
                                                continue;
                                            default:
                                                // Returns one node; both finally blocks see the
                                                // yield and keep their iterators open.
                                                return this.yieldReturn(this.n, 1, true);
                                        }
                                    }
                                }
                                finally {
                                    // Closes the node iterator once the container is finished or
                                    // an exception escapes.
                                    if (!this.isReturningThroughYieldReturn()) {
                                        CollectionUtils.dispose(this.nIter);
                                    }
                                }
                            }
                        }
                        finally {
                            if (!this.isReturningThroughYieldReturn()) {
                                CollectionUtils.dispose(this.itemIter);
                            }
                        }
                        return this.yieldBreak();
                    }
                    // Closes any iterators still held when the consumer disposes early, inner
                    // before outer.
                    public void dispose() {
                        try {
                            if (this.nIter != null) {
                                CollectionUtils.dispose(this.nIter);
                                this.nIter = null;
                            }
                            if (this.itemIter != null) {
                                CollectionUtils.dispose(this.itemIter);
                                this.itemIter = null;
                            }
                        }
                        catch (Exception ex) {
                            WrappedException.wrapExceptionIfNeeded(ex);
                        }
                    }
                });
            }
        });
    }

    /**
     * Eagerly removes each attribute in source by calling remove() on it as it is read; unlike the
     * query methods it runs at once and returns nothing. If a remove() throws, the iterator is
     * still closed by the finally block and attributes after the failing one stay in place.
     */
    public static void remove(final Iterable<XAttribute> source) {
        final Iterator<XAttribute> iterator = source.iterator();
        try {
            while (iterator.hasNext()) {
                final XAttribute e = iterator.next();
                e.remove();
            }
        }
        finally {
            CollectionUtils.dispose(iterator);
        }
    }

    /**
     * Same eager removal for any sequence of XNode subtypes, calling remove() on each node. An
     * IllegalStateException, which the method declares, passes out after the finally block closes
     * the iterator, leaving nodes after the one that threw in place.
     */
    public static <T extends XNode> void remove_T_(final Iterable<T> source) throws IllegalStateException {
        final Iterator<T> iterator = source.iterator();
        try {
            while (iterator.hasNext()) {
                // Held as XNode because only remove() is needed, so the same loop serves every T.
                final XNode e = iterator.next();
                e.remove();
            }
        }
        finally {
            CollectionUtils.dispose(iterator);
        }
    }

}
