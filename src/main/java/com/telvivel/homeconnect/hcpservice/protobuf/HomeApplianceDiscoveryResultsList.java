package com.telvivel.homeconnect.hcpservice.protobuf;

import com.google.b.aa;
import com.google.b.ad;
import com.google.b.ae;
import com.google.b.ar;
import com.google.b.ax;
import com.google.b.w;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Holder for the protobuf message that carries a repeated list of discovery results under field
 * number 1.
 */
public final class HomeApplianceDiscoveryResultsList {
  private HomeApplianceDiscoveryResultsList() {}
  public static void registerAllExtensions(
      w registry) {
  }
  public static final class ProtoHomeApplianceDiscoveryResultsList extends
      aa<
          ProtoHomeApplianceDiscoveryResultsList, ProtoHomeApplianceDiscoveryResultsList.Builder> implements
      ProtoHomeApplianceDiscoveryResultsListOrBuilder {
    private ProtoHomeApplianceDiscoveryResultsList() {
      // Begins with the shared empty list; mutators copy it before their first write.
      results_ = j();
      // Two means validity is not yet known; one is valid and zero is invalid.
      memoizedIsInitialized = 2;
    }
    public static final int RESULTS_FIELD_NUMBER = 1;
    private byte memoizedIsInitialized;
    private ad.j<HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult> results_;
    public java.util.List<HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult> getResultsList() {
      return results_;
    }
    public java.util.List<? extends HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResultOrBuilder> 
        getResultsOrBuilderList() {
      return results_;
    }
    public int getResultsCount() {
      return results_.size();
    }
    public HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult getResults(int index) {
      return results_.get(index);
    }
    public HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResultOrBuilder getResultsOrBuilder(
        int index) {
      return results_.get(index);
    }
    /**
     * Replaces a frozen or shared list with a mutable copy so edits never reach the default
     * instance.
     */
    private void ensureResultsIsMutable() {
      if (!results_.a()) {
        results_ = aa.a(results_);
      }
    }
    private void setResultsAt(
        int index, HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult value) {
      // Protobuf lists reject null elements, so null fails here before the list is touched.
      if (value == null) {
        throw new NullPointerException();
      }
      ensureResultsIsMutable();
      results_.set(index, value);
    }
    private void setResultsAtBuilder(
        int index, HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult.Builder builderForValue) {
      ensureResultsIsMutable();
      results_.set(index, builderForValue.build());
    }
    private void addResultsValue(HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureResultsIsMutable();
      results_.add(value);
    }
    private void addResultsAt(
        int index, HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult value) {
      if (value == null) {
        throw new NullPointerException();
      }
      ensureResultsIsMutable();
      results_.add(index, value);
    }
    private void addResultsBuilder(
        HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult.Builder builderForValue) {
      ensureResultsIsMutable();
      results_.add(builderForValue.build());
    }
    private void addResultsAtBuilder(
        int index, HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult.Builder builderForValue) {
      ensureResultsIsMutable();
      results_.add(index, builderForValue.build());
    }
    private void addAllResultsValues(
        Iterable<? extends HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult> values) {
      ensureResultsIsMutable();
      com.google.b.b_2.a(
          values, results_);
    }
    private void clearResultsValues() {
      // Reset to the shared empty list rather than clearing it in place, since it may be shared.
      results_ = j();
    }
    private void removeResultsAt(int index) {
      ensureResultsIsMutable();
      results_.remove(index);
    }

    @Override
    public void writeTo(com.google.b.l output) throws IOException {
      // Each result is written as a length-delimited field 1, followed by unknown fields kept from
      // parsing.
      for (int i = 0; i < results_.size(); i++) {
        output.a(1, results_.get(i));
      }
      y_2.a(output);
    }

    @Override
    public int getSerializedSize() {
      // Size is cached in z; minus one means not yet computed. The cache is never cleared here, so
      // a changed message needs a new instance.
      int size = z;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < results_.size(); i++) {
        size += com.google.b.l.c(1, results_.get(i));
      }
      size += y_2.f();
      z = size;
      return size;
    }

    public static ProtoHomeApplianceDiscoveryResultsList parseFrom(
        ByteBuffer data)
        throws ae {
      return aa.a(
          DEFAULT_INSTANCE, data);
    }
    public static ProtoHomeApplianceDiscoveryResultsList parseFrom(
        ByteBuffer data,
        w extensionRegistry)
        throws ae {
      return aa.a(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoHomeApplianceDiscoveryResultsList parseFrom(com.google.b.j data)
        throws ae {
      return aa.a(
          DEFAULT_INSTANCE, data);
    }
    public static ProtoHomeApplianceDiscoveryResultsList parseFrom(
        com.google.b.j data,
        w extensionRegistry)
        throws ae {
      return aa.a(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoHomeApplianceDiscoveryResultsList parseFrom(byte[] data)
        throws ae {
      return aa.a(
          DEFAULT_INSTANCE, data);
    }
    public static ProtoHomeApplianceDiscoveryResultsList parseFrom(
        byte[] data,
        w extensionRegistry)
        throws ae {
      return aa.a(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoHomeApplianceDiscoveryResultsList parseFrom(InputStream input)
        throws IOException {
      return aa.a(
          DEFAULT_INSTANCE, input);
    }
    public static ProtoHomeApplianceDiscoveryResultsList parseFrom(
        InputStream input,
        w extensionRegistry)
        throws IOException {
      return aa.a(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ProtoHomeApplianceDiscoveryResultsList parseDelimitedFrom(InputStream input)
        throws IOException {
      return b(DEFAULT_INSTANCE, input);
    }
    public static ProtoHomeApplianceDiscoveryResultsList parseDelimitedFrom(
        InputStream input,
        w extensionRegistry)
        throws IOException {
      return b(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ProtoHomeApplianceDiscoveryResultsList parseFrom(
        com.google.b.k input)
        throws IOException {
      return aa.b(
          DEFAULT_INSTANCE, input);
    }
    public static ProtoHomeApplianceDiscoveryResultsList parseFrom(
        com.google.b.k input,
        w extensionRegistry)
        throws IOException {
      return aa.b(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.d();
    }
    public static Builder newBuilder(ProtoHomeApplianceDiscoveryResultsList prototype) {
      return (Builder) DEFAULT_INSTANCE.a(prototype);
    }


    public static final class Builder extends
        aa.a_2<
          ProtoHomeApplianceDiscoveryResultsList, Builder> implements
        ProtoHomeApplianceDiscoveryResultsListOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public java.util.List<HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult> getResultsList() {
        return java.util.Collections.unmodifiableList(
            ((ProtoHomeApplianceDiscoveryResultsList) a).getResultsList());
      }
      public int getResultsCount() {
        return ((ProtoHomeApplianceDiscoveryResultsList) a).getResultsCount();
      }
      public HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult getResults(int index) {
        return ((ProtoHomeApplianceDiscoveryResultsList) a).getResults(index);
      }
      public Builder setResults(
          int index, HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult value) {
        // Each mutator first calls a(), which copies the message before it is changed, so
        // instances already built stay unchanged.
        a();
        ((ProtoHomeApplianceDiscoveryResultsList) a).setResultsAt(index, value);
        return this;
      }
      public Builder setResults(
          int index, HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult.Builder builderForValue) {
        a();
        ((ProtoHomeApplianceDiscoveryResultsList) a).setResultsAtBuilder(
            index, builderForValue);
        return this;
      }
      public Builder addResults(HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult value) {
        a();
        ((ProtoHomeApplianceDiscoveryResultsList) a).addResultsValue(value);
        return this;
      }
      public Builder addResults(
          int index, HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult value) {
        a();
        ((ProtoHomeApplianceDiscoveryResultsList) a).addResultsAt(index, value);
        return this;
      }
      public Builder addResults(
          HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult.Builder builderForValue) {
        a();
        ((ProtoHomeApplianceDiscoveryResultsList) a).addResultsBuilder(
            builderForValue);
        return this;
      }
      public Builder addResults(
          int index, HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult.Builder builderForValue) {
        a();
        ((ProtoHomeApplianceDiscoveryResultsList) a).addResultsAtBuilder(
            index, builderForValue);
        return this;
      }
      public Builder addAllResults(
          Iterable<? extends HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult> values) {
        a();
        ((ProtoHomeApplianceDiscoveryResultsList) a).addAllResultsValues(
            values);
        return this;
      }
      public Builder clearResults() {
        a();
        ((ProtoHomeApplianceDiscoveryResultsList) a).clearResultsValues();
        return this;
      }
      public Builder removeResults(int index) {
        a();
        ((ProtoHomeApplianceDiscoveryResultsList) a).removeResultsAt(index);
        return this;
      }
    }
    @SuppressWarnings("unchecked")
    protected final Object a(
        aa.k method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ProtoHomeApplianceDiscoveryResultsList();
        }
        case IS_INITIALIZED: {
          byte isInitialized = memoizedIsInitialized;
          // A cached verdict short-circuits the check: DEFAULT_INSTANCE means valid and null means
          // invalid.
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          ((Boolean) arg0).booleanValue();
          // The list is valid only when every nested result is valid.
          for (int i = 0; i < getResultsCount(); i++) {
            if (!getResults(i).isInitialized()) {
              return null;
            }
          }
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the list, so later edits must go through ensureResultsIsMutable.
          results_.b();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          aa.m visitor =
              (aa.m) arg0;
          ProtoHomeApplianceDiscoveryResultsList other = (ProtoHomeApplianceDiscoveryResultsList) arg1;
          results_= visitor.a(results_, other.results_);
          aa.j unknownFields =  aa.j.a;
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.b.k input =
              (com.google.b.k) arg0;
          w extensionRegistry =
              (w) arg1;
          if (extensionRegistry == null) {
            throw new NullPointerException();
          }
          try {
            boolean done = false;
            while (!done) {
              // A tag of 0 marks the end of input. Tag 10 is field 1 with the length-delimited
              // wire type, i.e. one nested result.
              int tag = input.a();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown tags are kept as unknown fields; a false return ends parsing, as an
                  // end-group tag does.
                  if (!a(tag, input)) {
                    done = true;
                  }
                  break;
                }
                case 10: {
                  if (!results_.a()) {
                    results_ = aa.a(results_);
                  }
                  results_.add(
                      input.a(HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult.parser(), extensionRegistry));
                  break;
                }
              }
            }
          } catch (ae e) {
            // Parse errors are wrapped in RuntimeException carrying this partial message; the
            // static parseFrom helpers then surface them as ae.
            throw new RuntimeException(e.a(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new ae(e.getMessage()).a(this));
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking on the volatile PARSER builds only one parser even when threads
          // race.
          if (PARSER == null) {
            synchronized (ProtoHomeApplianceDiscoveryResultsList.class) {
              if (PARSER == null) {
                PARSER = new aa.b_2<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return Byte.valueOf(memoizedIsInitialized);
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          // A null arg0 stores invalid (0), and any other value stores valid (1).
          memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final ProtoHomeApplianceDiscoveryResultsList DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ProtoHomeApplianceDiscoveryResultsList();
      // Makes the default instance immutable, so it is safe to share as the empty prototype.
      DEFAULT_INSTANCE.b();
    }

    public static ProtoHomeApplianceDiscoveryResultsList getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile ax<ProtoHomeApplianceDiscoveryResultsList> PARSER;

    public static ax<ProtoHomeApplianceDiscoveryResultsList> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  public interface ProtoHomeApplianceDiscoveryResultsListOrBuilder extends
      ar {

    java.util.List<HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult> 
        getResultsList();
    HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult getResults(int index);
    int getResultsCount();
  }
}
