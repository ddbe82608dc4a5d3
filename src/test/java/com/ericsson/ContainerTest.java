package com.ericsson;

import static org.junit.Assert.assertEquals;

import com.ericsson.service.ContractManagerValidationException;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.tandbergtv.neptune.util.InjectionUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.Resource;
import javax.ejb.embeddable.EJBContainer;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.transaction.UserTransaction;

import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Deploys the module once for the whole run in the embedded container, with a mail server on
 * loopback that the module's mail settings are pointed at. Each test class is a managed bean, so
 * the container injects the EntityManager and UserTransaction that put in the reference rows no
 * bean creates.
 */
public abstract class ContainerTest {

    private static EJBContainer container;

    private static GreenMail mail;

    @PersistenceContext(unitName = "ContractManagerRealm")
    protected EntityManager em;

    @Resource
    protected UserTransaction tx;

    public interface Work {
        void run() throws Exception;
    }

    @BeforeClass
    public static synchronized void deploy() {
        if (container == null) {
            mail = new GreenMail(new ServerSetup(3025, "localhost", ServerSetup.PROTOCOL_SMTP));
            mail.start();
            System.setProperty("mail.smtp.port", "3025");
            container = EJBContainer.createEJBContainer();
        }
    }

    @Before
    public void inject() throws Exception {
        container.getContext().bind("inject", this);
        mail.purgeEmailFromAllMailboxes();
    }

    /**
     * The bean bound at cms/<name>/local, as the front end looks it up.
     */
    @SuppressWarnings("unchecked")
    protected static <T> T bean(String name) {
        return (T) InjectionUtil.injectInstance("cms/" + name + "/local", Object.class);
    }

    protected void inTransaction(Work work) throws Exception {
        tx.begin();
        try {
            work.run();
        } catch (Exception e) {
            tx.rollback();
            throw e;
        }
        tx.commit();
    }

    /**
     * Puts in a row that no bean of the module creates.
     */
    protected <T> T insert(T entity) throws Exception {
        inTransaction(() -> em.persist(entity));
        return entity;
    }

    /**
     * The messages of the validation exception that the call throws, however the container wraps
     * it.
     */
    protected static List<String> rejection(Work call) throws Exception {
        try {
            call.run();
        } catch (Exception e) {
            for (Throwable cause = e; cause != null; cause = cause.getCause()) {
                if (cause instanceof ContractManagerValidationException) {
                    return ((ContractManagerValidationException) cause).getValidationMessages();
                }
            }
            throw e;
        }
        throw new AssertionError("not rejected");
    }

    /**
     * The addresses that the mails with this subject went to; each must have had one delivery.
     */
    protected static Set<String> mailedTo(String subject) throws Exception {
        Set<String> addresses = new TreeSet<String>();
        int deliveries = 0;
        for (MimeMessage message : mail.getReceivedMessages()) {
            if (subject.equals(message.getSubject())) {
                deliveries++;
                for (Address address : message.getRecipients(Message.RecipientType.TO)) {
                    addresses.add(address.toString());
                }
            }
        }
        assertEquals("deliveries of " + subject + " to " + addresses, addresses.size(), deliveries);
        return addresses;
    }

    /**
     * Midnight of today plus the given number of days.
     */
    protected static Date day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return calendar.getTime();
    }
}
