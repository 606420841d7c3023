/*
 * Gives screens access to medication orders through three DAOs. The list loads are queued on a
 * main-thread Handler and answer either a listener or, for loadOrders, the Otto bus. Lookups and
 * writes run at once on the calling thread. Query failures in queued loads go to the failure
 * method or failure event instead of the caller. Most synchronous lookups rethrow database errors
 * as WrappedRuntimeException.
 */
package com.dorrevik.pcs.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorrevik.pcs.PCSApplication;
import com.dorrevik.pcs.analytics.AnalyticsLogger;
import com.dorrevik.pcs.database.dao.OrderItemStatusDao;
import com.dorrevik.pcs.database.dao2.RepeatMedicationDao;
import com.dorrevik.pcs.database.dao3.OrderItemDao;
import com.dorrevik.pcs.manager.exception.WrappedRuntimeException;
import com.dorrevik.pcs.model.composite.PatientOrder;
import com.dorrevik.pcs.model.composite.PatientOrderDetails;
import com.dorrevik.pcs.model.composite.PatientOrderSummary;
import com.dorrevik.pcs.model.dictionary.OrderItemStatus;
import com.dorrevik.pcs.model.lookup.RepeatMedication;
import com.dorrevik.pcs.model.transactional.OrderItem;
import com.squareup.otto.Bus;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

/**
 * Monthly and interim orders: the orders due per resident, their details and status, and the
 * order items that record what was ordered. Loads answer through a listener or on the bus once
 * the caller has returned.
 */
public class OrderManager {

    /**
     * Filled by the injection in the constructor; autoOrder and completeOrder log through it.
     */
    @Inject
    AnalyticsLogger analyticsLogger;
    /**
     * Receives the OrdersLoadedEvent or OrdersLoadFailedEvent from loadOrders, posted on the main
     * thread.
     */
    @Inject
    Bus eventBus;

    private Context context;
    /**
     * Bound to the main looper, so each queued load runs on the main thread. Loads run in the
     * order they were posted, and only after the current main-thread work finishes.
     */
    private Handler handler;
    private OrderItemDao orderItemDao;
    private OrderItemStatusDao orderItemStatusDao;
    private RepeatMedicationDao repeatMedicationDao;

    /**
     * Injection runs before the DAOs and handler are built. The injected logger and bus are
     * therefore set before any queued work can use them.
     */
    public OrderManager(Context context) {
        this.context = context.getApplicationContext();
        PCSApplication.getComponent(context).inject(this);

        handler = new Handler(Looper.getMainLooper());
        orderItemDao = new OrderItemDao(context);
        orderItemStatusDao = new OrderItemStatusDao(context);
        repeatMedicationDao = new RepeatMedicationDao(context);
    }

    /**
     * For each getOrderSummaries or getOrderSummariesByStatus call, exactly one of these methods
     * is called, on the main thread.
     */
    public interface OrderSummaryListener {
        void onSummariesLoaded(List<PatientOrderSummary> summaries);

        void onSummariesFailed(Exception ex);
    }

    public interface OrderDetailsCallback {
        void onOrdersLoaded(List<PatientOrderDetails> orders);

        void onOrdersError(Exception e);
    }

    /**
     * autoOrder calls exactly one of these methods, on the main thread, once the queued work runs.
     */
    public interface AutoOrderListener {
        void onAutoOrderSuccess();

        void onAutoOrderFailed(Exception ex);
    }

    /**
     * One summary per resident with the number of orders outstanding.
     */
    public void getOrderSummaries(final OrderSummaryListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<PatientOrderSummary> summaries;
                try {
                    summaries = orderItemDao.findOrderSummaries();
                } catch (Exception e) {
                    listener.onSummariesFailed(e);
                    return;
                }
                // This call sits outside the try. An exception thrown by the listener itself is
                // therefore not reported as a load failure through onSummariesFailed.
                listener.onSummariesLoaded(summaries);
            }
        });
    }

    /**
     * Summaries of the residents whose monthly orders have the given pharmacy status.
     */
    public void getOrderSummariesByStatus(final OrderSummaryListener listener, final int statusId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<PatientOrderSummary> summaries;
                try {
                    // statusId goes to the DAO unchanged, with no translation for null or zero as
                    // loadOrders does.
                    summaries = orderItemDao.findOrderSummariesByStatus(statusId);
                } catch (Exception e) {
                    listener.onSummariesFailed(e);
                    return;
                }
                listener.onSummariesLoaded(summaries);
            }
        });
    }

    /**
     * The interim orders still open, newest first.
     */
    public void getOrderDetails(final OrderDetailsCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<PatientOrderDetails> orders;
                try {
                    orders = orderItemDao.findActiveOrderDetails();
                } catch (Exception e) {
                    callback.onOrdersError(e);
                    return;
                }
                callback.onOrdersLoaded(orders);
            }
        });
    }

    /**
     * Posts OrdersLoadedEvent with the resident's orders, of every status when statusId is null
     * or 0, or OrdersLoadFailedEvent.
     */
    public void loadOrders(final String patientId, final Integer statusId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null statusId becomes 0; for example, loadOrders(id, null) queries with 0
                    // and gets orders of every status. The post sits inside the try, so anything
                    // thrown while posting the loaded event also ends in OrdersLoadFailedEvent.
                    eventBus.post(new OrdersLoadedEvent(orderItemDao.findOrdersByPatient(patientId, statusId != null ? statusId : 0)));
                } catch (Exception e) {
                    eventBus.post(new OrdersLoadFailedEvent(e));
                }
            }
        });
    }

    /**
     * Orders every item the order details suggest ordering, recorded against professionalId.
     */
    public void autoOrder(final int professionalId, final AutoOrderListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // If this throws, the failure listener is told and nothing is logged.
                    orderItemDao.createOrdersFromSuggestions(professionalId);
                } catch (Exception e) {
                    listener.onAutoOrderFailed(e);
                    return;
                }
                // The analytics event is recorded only after createOrdersFromSuggestions returns,
                // and before the listener hears of success.
                analyticsLogger.logEvent("Auto ordered");
                listener.onAutoOrderSuccess();
            }
        });
    }

    /**
     * Called once no resident has orders outstanding.
     */
    public void completeOrder() {
        // Runs synchronously and only records the analytics event; it changes no stored data.
        analyticsLogger.logEvent("Completed order");
    }

    /**
     * The stored status with this id, or one holding only the id when the dictionary lacks it.
     */
    public OrderItemStatus getOrderItemStatus(int statusId) {
        OrderItemStatus status = orderItemStatusDao.findById(statusId);
        // Never returns null. An id missing from the dictionary, such as 99, yields new
        // OrderItemStatus(99), so callers can still read the id.
        return status != null ? status : new OrderItemStatus(statusId);
    }

    /**
     * True while an order for the medication is waiting to be sent.
     */
    public boolean hasInterimOrder(String repeatMedicationId) {
        try {
            // Only SQLException is wrapped here; other runtime exceptions from the DAO pass
            // through unchanged.
            return orderItemDao.hasNewOrderForRepeatMed(repeatMedicationId);
        } catch (SQLException e) {
            throw new WrappedRuntimeException(e);
        }
    }

    public PatientOrderDetails getInterimOrderDetails(String interimOrderItemId) {
        try {
            return orderItemDao.findOrderDetailsByInterimId(interimOrderItemId);
        } catch (Exception e) {
            // Any exception is wrapped, unlike hasInterimOrder, which wraps only SQLException.
            throw new WrappedRuntimeException(e);
        }
    }

    public PatientOrderDetails getPatientOrderDetails(String patientId, String repeatMedicationId) {
        try {
            return orderItemDao.findOrderDetails(patientId, repeatMedicationId);
        } catch (Exception e) {
            throw new WrappedRuntimeException(e);
        }
    }

    /**
     * Stores an interim order for the medication, with its current stock and no cycle.
     */
    public OrderItem createInterimOrder(String repeatMedicationId, int professionalId, OrderItemStatus status, float orderQuantity, int pharmacyStatusId) {
        RepeatMedication repeatMedication = repeatMedicationDao.findById(repeatMedicationId);
        // The stock is the running total of the medication's last stock record. For example, a
        // running total of 12.5 is stored as 12.5. A missing medication or missing stock record
        // gives 0 instead of failing.
        float currentStock = repeatMedication != null && repeatMedication.getLastMedicationStock() != null
                ? repeatMedication.getLastMedicationStock().getRunningTotal() : 0;
        // The cycle argument is null, which marks the item as interim rather than tied to a
        // monthly cycle.
        OrderItem orderItem = new OrderItem(repeatMedicationId, professionalId, null, status, currentStock, orderQuantity, pharmacyStatusId);
        orderItemDao.insert(orderItem);
        return orderItem;
    }

    /**
     * Stores a monthly order item for the current cycle of the details given.
     */
    public OrderItem createOrderItem(PatientOrderDetails details, int professionalId, OrderItemStatus status, float orderQuantity, int pharmacyStatusId) {
        // details must be non-null. The cycle and stock are taken from it as they stand, so it
        // needs to be current when the item is created.
        OrderItem orderItem = new OrderItem(details.getRepeatMedicationId(), professionalId, details.getCurrentCycleId(), status,
                details.getCurrentStock(), orderQuantity, pharmacyStatusId);
        orderItemDao.insert(orderItem);
        return orderItem;
    }

    public void updateOrderItem(String orderItemId, int professionalId, OrderItemStatus status, float orderQuantity, int pharmacyStatusId) {
        try {
            // Rewrites the professional, status, quantity and pharmacy status of the stored item
            // with this id.
            orderItemDao.updateOrder(orderItemId, professionalId, status, orderQuantity, pharmacyStatusId);
        } catch (SQLException e) {
            throw new WrappedRuntimeException(e);
        }
    }

    /**
     * Carries the list exactly as returned by findOrdersByPatient, and may be empty when the
     * resident has no orders.
     */
    public static class OrdersLoadedEvent {
        private List<PatientOrder> orders;

        public OrdersLoadedEvent(List<PatientOrder> orders) {
            this.orders = orders;
        }

        public List<PatientOrder> getOrders() {
            return orders;
        }
    }

    /**
     * Carries whatever loadOrders caught, either a query failure or an error raised while posting
     * the loaded event.
     */
    public static class OrdersLoadFailedEvent {
        private Exception error;

        public OrdersLoadFailedEvent(Exception error) {
            this.error = error;
        }

        public Exception getError() {
            return error;
        }
    }
}
